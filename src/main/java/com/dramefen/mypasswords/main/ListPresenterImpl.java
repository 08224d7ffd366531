/*
 * Keeps the list view in step with the repository in two modes. Normally it shows the repository's
 * shown items; while searching it loads all account items and filters them by the query the entry
 * presenter holds. The entry presenter must be attached before getQuery, saveQuery or a refresh
 * during a search runs. startSearch, stopSearch and saveQuery also need an attached view.
 */
package com.dramefen.mypasswords.main;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ListPresenterImpl implements ListPresenter {

    private PasswordRepository repository;
    private List<Item> items;
    private ListView view;
    private EntryPresenter entryPresenter;

    private boolean searching = false;

    public ListPresenterImpl(PasswordRepository repository) {
        this.repository = repository;
    }

    public List<Item> filter(String query) {
        // The match ignores case and looks for a substring of the trimmed query: "  Mail " becomes
        // "mail" and keeps an item whose text is "Gmail". A blank query returns the stored items
        // list itself, which startSearch or refresh must have loaded first.
        String trimmed = query.trim().toLowerCase();
        if (trimmed.length() == 0)
            return items;
        else {
            List<Item> filtered = new ArrayList<>();
            for (Item item: items) {
                if (item.getText().toLowerCase().contains(trimmed)) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
    }

    public void attachView(ListView view) {
        this.view = view;
    }

    @Override
    public void attachEntryPresenter(EntryPresenter presenter) {
        this.entryPresenter = presenter;
    }

    public void showItems(List<Item> items) {
        // Without an attached view, this and showEmptyState do nothing.
        if (view != null) {
            view.showItems(items);
        }
    }

    public void showEmptyState() {
        if (view != null) {
            view.showEmptyState();
        }
    }

    public void detachView() {
        view = null;
    }

    public String getQuery() {
        return entryPresenter.getQuery();
    }

    public void refresh() {
        if (view != null) {
            List<Item> toShow;
            if (searching) {
                // The full list is reloaded before filtering, so search results reflect changes
                // made since startSearch.
                items = repository.getAccountItems();
                toShow = filter(getQuery());
            } else {
                toShow = repository.getAccountItemsShown();
            }
            view.showItems(toShow);
        }

    }

    @Override
    public void saveQuery() {
        entryPresenter.setQuery(view.getSearchText());
    }

    @Override
    public void startSearch() {
        searching = true;
        items = repository.getAccountItems();
        view.setAddButtonVisible(false);
        view.showItems(items);
    }

    public boolean isSearching() {
        return searching;
    }

    @Override
    public void stopSearch() {
        searching = false;
        view.setAddButtonVisible(true);
        view.showItems(repository.getAccountItemsShown());
    }

}
