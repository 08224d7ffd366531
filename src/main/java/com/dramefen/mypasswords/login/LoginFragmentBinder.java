/*
 * Sets the fragment's package-private PinManager field directly, for injection code.
 */
package com.dramefen.mypasswords.login;

import com.dramefen.mypasswords.PinManager;

public final class LoginFragmentBinder {
    public static void inject(LoginFragment target, PinManager manager) {
        target.sessionManager = manager;
    }
}
