/*
 * Sets the service's package-private PinManager field directly, for injection code to call.
 */
package com.dramefen.mypasswords.login;

import com.dramefen.mypasswords.PinManager;

public final class ScreenOffServiceBinder {
    public static void inject(ScreenOffService target, PinManager manager) {
        target.sessionManager = manager;
    }
}
