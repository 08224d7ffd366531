package com.dramefen.mypasswords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the PIN tests share: the app's PIN store, the latest dialog, finding and tapping texts. */
final class PinUi {
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static SharedPreferences pinStore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref", 0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view showing the string, or null. */
    static View find(View view, int stringId) {
        if (view instanceof TextView && ((TextView) view).getText().toString()
                .equals(RuntimeEnvironment.getApplication().getString(stringId))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), stringId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(Dialog dialog, int stringId) {
        return find(dialog.getWindow().getDecorView(), stringId);
    }

    /** Taps the row or button that shows the string. */
    static void tap(View root, int stringId) {
        View view = find(root, stringId);
        assertNotNull(view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static void tap(Dialog dialog, int stringId) {
        tap(dialog.getWindow().getDecorView(), stringId);
    }
}
