package com.dramefen.mypasswords.category;

import com.dramefen.mypasswords.model.EditAction;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.ObservableItem;
import com.dramefen.mypasswords.ui.DetailPane;

import java.util.List;

/**
 * Shared contract for the activity and both fragments. Each receives an instance via CatsComponent
 * injection.
 */
public interface CategoryPresenter extends DetailPane {
    List<Item> getAccounts();
    void setEvents(int events);
    void setCompletionListener(CatsActivityCallbacks listener);
    void attachView(CategoryView view);
    void attachListView(CatsView listView);
    void setMode(EditAction mode);
    void saveCategoryName(String categoryId);
    void addCategory(String title, String categoryId);
    void addAccounts(String categoryId, List<String> accountIds);
    void renameCategory(String renamedCategory);
    List<String> getSelectedIds();
    /**
     * A null categoryId asks for the accounts with no category, as ADD mode lists.
     */
    List<Item> getAccountsIn(String categoryId);
    void setPreselectedIds(List<String> selectedIds);
    void setCategoryName(String categoryName);
    /**
     * Returns null when nothing was restored or after clearPreselectedIds.
     */
    List<String> getPreselectedIds();
    void saveCategory();
    void detach();
    ObservableItem getCategoryTitle();
    void clearPreselectedIds();
    int getEvents();
    EditAction getMode();
    void detachListView();
}
