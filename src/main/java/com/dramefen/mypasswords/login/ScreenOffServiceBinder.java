package com.dramefen.mypasswords.login;

import com.dramefen.mypasswords.PinManager;

public final class ScreenOffServiceBinder {
    public static void setSessionManager(ScreenOffService target, PinManager manager) {
        target.sessionManager = manager;
    }
}
