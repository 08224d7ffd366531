/*
 * Defines the contract between the category screens and their shared presenter: both fragments and
 * CatsActivity call through it. It extends DetailPane, so a two-pane activity can show a category
 * by id. It holds the edit mode, title, preselected ids and an int of event bits that CatsActivity
 * saves and returns.
 */
package com.dramefen.mypasswords.category;

import com.dramefen.mypasswords.model.EditAction;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.ObservableItem;
import com.dramefen.mypasswords.ui.DetailPane;

import java.util.List;

public interface CategoryPresenter extends DetailPane {
    List<Item> getCategories();
    void setEvents(int events);
    void setCompletionListener(CatsActivityCallbacks listener);
    void attachView(CategoryView view);
    void attachListView(CatsView listView);
    void setMode(EditAction mode);
    void openCategory(String categoryId);
    void onCategoryAdded(String categoryId, String label);
    void addAccounts(String categoryId, List<String> accountIds);
    void onCategoryRenamed(String newName);
    List<String> getSelectedIds();
    List<Item> getAccountsIn(String categoryId);
    void setPreselectedIds(List<String> selectedIds);
    void setTitle(String title);
    List<String> getPreselectedIds();
    void deleteCategory();
    void detach();
    ObservableItem getCategoryTitle();
    void clearPreselectedIds();
    int getEvents();
    EditAction getMode();
    void detachListView();
}
