/*
 * Declares one no-argument callback for a confirmed action.
 */
package com.dramefen.mypasswords.ui;

public interface OnConfirmListener {

    void onConfirm();
}
