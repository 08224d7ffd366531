/*
 * Offers one static method taking an OnConfirmListener, which it neither stores nor calls.
 */
package com.dramefen.mypasswords.ui;

public final class DialogUtils {
    // Has no effect.
    public static void setConfirmListener(OnConfirmListener listener) {
    }
}
