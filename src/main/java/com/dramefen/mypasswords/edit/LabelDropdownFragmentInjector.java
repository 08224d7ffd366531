package com.dramefen.mypasswords.edit;

/**
 * Sets the package-private field directly. It must run before onCreateDialog, which reads
 * presenter.
 */
public final class LabelDropdownFragmentInjector {
    public static void injectPresenter(LabelDropdownDialogFragment dialog, EditorPresenter presenter) {
        dialog.presenter = presenter;
    }
}
