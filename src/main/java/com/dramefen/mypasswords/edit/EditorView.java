package com.dramefen.mypasswords.edit;

import android.os.Bundle;

import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

/**
 * restoreState receives the finished editor's result bundle, not saved instance state.
 */
public interface EditorView {
    PlainRecord getEntry();
    void showCategoryDialog();
    void showCategory(SimpleItem category);
    void showLabelDialog();
    void showError(String error_code);
    void restoreState(Bundle states);
}
