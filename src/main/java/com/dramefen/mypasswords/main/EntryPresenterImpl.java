/*
 * Drives the entry detail pane and the folder settings over a PasswordRepository, and forwards
 * list work to a ListPresenter that it registers with on construction. Opening an entry loads the
 * record by id, fills the shared DetailViewModel and tells the attached EntryView to open or
 * close. Deleting uses the id the model holds. The query string is stored here: the list
 * presenter's saveQuery writes it and its getQuery reads it back. attachView must run before
 * openEntryById or deleteEntry, since both call the view.
 */
package com.dramefen.mypasswords.main;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.util.Preconditions;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.DetailViewModel;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import java.util.ArrayList;
import java.util.List;

public class EntryPresenterImpl implements EntryPresenter {

    private PasswordRepository repository;

    private ListPresenter listPresenter;

    private DetailViewModel detailViewModel = new DetailViewModel();

    private EntryView view;

    private Context context;

    private String query;

    public EntryPresenterImpl(Context context, PasswordRepository repository, ListPresenter listPresenter) {
        this.context = context;
        this.repository = repository;
        this.listPresenter = listPresenter;
        // This registration is what lets the list presenter read and save the query through this
        // object; its getQuery and saveQuery call back into it.
        listPresenter.attachEntryPresenter(this);
    }

    @SuppressLint("RestrictedApi")
    public void selectEntry (PlainRecord result) {
        // The androidx checkNotNull throws NullPointerException for a missing record, so
        // showDetail with an id the repository cannot find fails here and leaves the model
        // unchanged.
        Preconditions.checkNotNull(result);
        detailViewModel.populate(result);
    }

    @Override
    public void deleteEntry() {
        // The id comes from the detail model, so this deletes whichever entry was last selected;
        // after that the view is closed and the list refreshed.
        repository.deletePassword(getSelectedId());
        view.closeDetail();
        refresh();
    }

    @Override
    public void attachView(EntryView view) {
        this.view = view;
    }

    @Override
    public List<Item> getItems() {
        return repository.getAccountItemsShown();
    }

    @Override
    public String getSelectedId() {
        // The id is the one held by the detail model. This is the same key openEntryById
        // passes to getPassword.
        return detailViewModel.getId();
    }

    @Override
    public DetailViewModel getViewModel() {
        return detailViewModel;
    }

    @Override
    public List<SimpleItem> getFolders() {
        List<SimpleItem> folders = repository.getCategories();
        boolean showUnassigned = repository.isShowUnassigned();
        // A text-only "unassigned" item is inserted at index 0 of the list the repository
        // returned. It is checked when isShowUnassigned is true.
        folders.add(0, SimpleItem.ofText(context.getString(R.string.unassigned), showUnassigned));
        return folders;
    }

    public void openEntryById(String id) {
        PlainRecord record = repository.getPassword(id);
        if (record != null) {
            selectEntry(record);
            view.openDetail();
        } else view.closeDetail();
    }

    @Override
    public void showItems(List<Item> items) {
        listPresenter.showItems(items);
    }

    @Override
    public void applyFolderChanges(List<SimpleItem> items) {
        List<String> shown = new ArrayList<>();
        List<String> hidden = new ArrayList<>();

        for (SimpleItem item: items) {
            if (SimpleItem.isTextOnly(item)) {
                // ^ text item mean it's the special "unassigned" folder. Therefore process special
                // meaning
                if (item.getSelected() != repository.isShowUnassigned()) {
                    repository.setShowUnassigned(item.getSelected());
                }
            } else {
                boolean checked = item.getSelected();
                String id = item.getId();
                if (checked) {
                    shown.add(id);
                } else {
                    hidden.add(id);
                }
            }
        }
        // Example: folder a checked and folder b unchecked give setCategoriesShown(true, [a]) and
        // then setCategoriesShown(false, [b]). A group with no folders makes no call.
        if (!shown.isEmpty()) {
            repository.setCategoriesShown(true, shown);
        }
        if (!hidden.isEmpty()) {
            repository.setCategoriesShown(false, hidden);
        }
    }

    public void showEmptyState() {
        listPresenter.showEmptyState();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void refresh() {
        listPresenter.refresh();
    }

    @Override
    public void showDetail(String entryId) {
        selectEntry(repository.getPassword(entryId));
    }

    @Override
    public void saveQuery() {
        listPresenter.saveQuery();
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }
}
