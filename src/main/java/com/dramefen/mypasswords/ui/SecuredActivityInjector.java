/*
 * Lets code outside PinSecuredActivity set its package-visible settings field to a given
 * PinManager.
 */
package com.dramefen.mypasswords.ui;

import com.dramefen.mypasswords.PinManager;

final public class SecuredActivityInjector {

    public static void setSettings(PinSecuredActivity activity,
                                   PinManager settings) {
        activity.settings = settings;
    }
}
