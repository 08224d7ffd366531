/*
 * Contract for the presenter behind the entry detail pane, which also extends DetailPane. It opens
 * and deletes entries, supplies items, folders and the detail model, keeps the search query and
 * applies changes to folder visibility.
 */
package com.dramefen.mypasswords.main;

import com.dramefen.mypasswords.model.DetailViewModel;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.SimpleItem;
import com.dramefen.mypasswords.ui.DetailPane;

import java.util.List;

public interface EntryPresenter extends DetailPane {

    void deleteEntry();

    void showEmptyState();

    void attachView(EntryView view);

    List<Item> getItems();

    DetailViewModel getViewModel();

    List<SimpleItem> getFolders();

    void refresh ();

    void openEntryById(String id);

    void showItems(List<Item> items);

    void saveQuery();

    void setQuery(String query);

    String getQuery();

    void applyFolderChanges(List<SimpleItem> items);
}
