/*
 * Holds editor state between calls: loadEntry must run before getEntry or saveEntry, and
 * attachView before any call that shows something. saveState and restoreState carry the state
 * across recreation.
 */
package com.dramefen.mypasswords.edit;

import android.os.Bundle;

import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import java.util.List;

/**
 * Editor logic behind EditorView; results go back through EditorView.returnResult as a bundle of
 * event flags.
 */
public interface EditorPresenter {
    PlainRecord getEntry();
    String getCategoryId();

    void loadEntry(String guid);
    boolean isDirty(PlainRecord entry);
    List<SimpleItem> getCategories();
    void selectCategory(SimpleItem category);
    void onCategoryAdded(String categoryId, String label);
    void saveEntry(PlainRecord entry);

    void attachView(EditorView view);
    void detachView();
    void deleteEntry();

    void onLeaveConfirmed();
    /**
     * A true result means it was handled; EditorActivity only falls back to default back handling
     * on false.
     */
    boolean onBackPressed();

    void restoreState(Bundle states);
    void saveState(Bundle states);
}
