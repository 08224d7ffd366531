/*
 * Declares injection entry points for the editor activity, fragment and label dropdown.
 */
package com.dramefen.mypasswords.edit;

interface EditorInjector {
    void inject(EditorActivity ea);
    void inject(EditorFragment ef);
    void inject(LabelDropdownDialogFragment dialog);
}
