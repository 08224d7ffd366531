/*
 * Lets code outside EditLabelDialogFragment set its labelManager field to a given CategoryManager.
 */
package com.dramefen.mypasswords.ui;

final public class CategoryManagerInjector {

    public static void setCategoryManager(EditLabelDialogFragment frag,
                                     CategoryManager categoryManager) {
        frag.labelManager = categoryManager;
    }
}
