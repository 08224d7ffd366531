/*
 * Checks MainActivity's first-start dialogs: the offer to create a PIN, the set-PIN dialog and the
 * what's-new message. On each later start, assertSame shows that dialog() still returns the
 * earlier dialog, so no new one appeared. The PIN and first-run flags are read from the
 * preferences given by Ui.prefs.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramefen.mypasswords.data.PasswordCrypto;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The first run's PIN offer, setting the PIN, what's new. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void notNowSkipsThePinForGoodAndNoWhatIsNew() {
        MainActivity main = main().get();
        View prompt = dialog();
        assertTrue(texts(prompt).contains(main.getString(R.string.create_pin_prompt)));
        tap(prompt, main.getString(R.string.not_now));
        assertFalse(prompt.isShown());

        // Neither the offer nor what's new shows on the next start.
        main();
        // dialog() still returns the closed offer, so the second start showed neither the offer
        // nor what's new.
        assertSame(prompt, dialog());
    }

    @Test
    public void yesOpensSetPinAndTheOfferNeverComesBack() {
        MainActivity main = main().get();
        tap(dialog(), main.getString(R.string.yes));
        View set = dialog();
        assertTrue(texts(set).contains(main.getString(R.string.set_new_passcode)));
        tap(set, main.getString(R.string.cancel));
        assertFalse(set.isShown());

        main();
        assertSame(set, dialog());
    }

    @Test
    public void yesSetsThePinAndUnlocks() {
        ActivityController<MainActivity> main = main();
        tap(dialog(), main.get().getString(R.string.yes));
        View set = dialog();
        View ok = set.findViewById(android.R.id.button1);
        EditText pin = set.findViewById(R.id.pin);
        EditText confirm = set.findViewById(R.id.confirm_pin);
        TextView error = set.findViewById(R.id.error);
        // OK stays disabled until both fields hold text. Mismatched PINs such as 1234 and 1243
        // then show the error without closing the dialog.
        assertFalse(ok.isEnabled());
        pin.setText("1234");
        assertFalse(ok.isEnabled());
        confirm.setText("1243");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals(set.getContext().getString(R.string.pins_dont_match), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        confirm.setText("1234");
        ok.performClick();
        idle();
        assertFalse(set.isShown());
        // The stored value is PasswordCrypto.hash of the PIN, never the digits themselves.
        assertEquals(PasswordCrypto.hash("1234"), prefs().getString("PREF_PIN", null));
        // Unlocked: coming back asks for nothing.
        main.pause().resume();
        // Resuming right after setting the PIN starts no other activity.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertSame(set, dialog());
    }

    @Test
    public void whatIsNewShowsOncePerVersion() {
        // Marking the first run as done skips the PIN offer, so what's new is the first dialog
        // shown.
        prefs().edit().putBoolean("PREF_FIRST_TIME", false).commit();
        MainActivity main = main().get();
        View news = dialog();
        assertTrue(texts(news).contains(main.getString(R.string.what_is_new)));

        main();
        assertSame(news, dialog());
    }
}
