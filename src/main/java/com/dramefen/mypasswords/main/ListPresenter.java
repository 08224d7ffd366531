/*
 * Contract for the list side of the main screen: showing items or an empty state, refreshing,
 * filtering by a query and switching search mode on and off.
 */
package com.dramefen.mypasswords.main;

import com.dramefen.mypasswords.model.Item;

import java.util.List;

public interface ListPresenter {

    void attachView(ListView view);
    void attachEntryPresenter(EntryPresenter presenter);

    void refresh();

    void showItems(List<Item> items);
    void showEmptyState();

    void detachView();

    void saveQuery();

    String getQuery();

    List<Item> filter(String query);

    void startSearch();

    void stopSearch();

    boolean isSearching();
}
