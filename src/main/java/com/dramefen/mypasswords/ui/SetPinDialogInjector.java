/*
 * Lets code outside SetPinDialogFragment set its package-visible settings field to a given
 * PinManager.
 */
package com.dramefen.mypasswords.ui;

import com.dramefen.mypasswords.PinManager;

final public class SetPinDialogInjector {

    public static void setSettings(SetPinDialogFragment frag,
                                     PinManager settings) {
        frag.settings = settings;
    }
}
