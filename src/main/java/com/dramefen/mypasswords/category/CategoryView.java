/*
 * Lists the callbacks the presenter makes on the category detail screen for mode changes, the
 * current selection and reloads.
 */
package com.dramefen.mypasswords.category;

import com.dramefen.mypasswords.model.EditAction;

import java.util.List;

public interface CategoryView {
    void onModeChanged(EditAction mode);
    List<String> getSelectedIds();
    void refreshAccounts();
}
