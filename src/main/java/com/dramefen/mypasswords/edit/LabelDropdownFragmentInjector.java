package com.dramefen.mypasswords.edit;

/**
 * Sets the package-private field directly. It must run before onCreateDialog, which reads
 * labelRepository.
 */
public final class LabelDropdownFragmentInjector {
    public static void injectRepository(LabelDropdownDialogFragment labelDropdown, EditorPresenter repository) {
        labelDropdown.labelRepository = repository;
    }
}
