/*
 * Implemented by EditorFragment. The presenter reads form snapshots through getEntry and drives
 * dialogs and the category label through the show methods.
 */
package com.dramefen.mypasswords.edit;

import android.os.Bundle;

import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

/**
 * returnResult receives the finished editor's result bundle.
 */
public interface EditorView {
    PlainRecord getEntry();
    void showDirtyWarning();
    void showCategory(SimpleItem category);
    void showLabelDialog();
    /**
     * The presenter passes "account_blank" or "dup_account" as the code.
     */
    void showError(String error_code);
    void returnResult(Bundle states);
}
