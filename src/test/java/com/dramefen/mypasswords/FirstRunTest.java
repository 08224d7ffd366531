package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.PinUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dramefen.mypasswords.data.PasswordCrypto;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 2 and 21: the first run's PIN offer, setting the PIN, what's new. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void notNowSkipsThePinForGoodAndNoWhatIsNew() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog prompt = dialog();
        assertNotNull(find(prompt, R.string.create_pin_prompt));
        tap(prompt, R.string.not_now);
        assertFalse(prompt.isShowing());

        // Neither the offer nor what's new shows on the next start.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(prompt, dialog());
    }

    @Test
    public void yesOpensSetPinAndTheOfferNeverComesBack() {
        Robolectric.buildActivity(MainActivity.class).setup();
        tap(dialog(), R.string.yes);
        Dialog set = dialog();
        assertNotNull(find(set, R.string.set_new_passcode));
        tap(set, R.string.cancel);
        assertFalse(set.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(set, dialog());
    }

    @Test
    public void yesSetsThePinAndUnlocks() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(dialog(), R.string.yes);
        AlertDialog set = (AlertDialog) dialog();
        Button ok = set.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText pin = set.findViewById(R.id.pin);
        EditText confirm = set.findViewById(R.id.confirm_pin);
        TextView error = set.findViewById(R.id.error);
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
        assertFalse(set.isShowing());
        assertEquals(PasswordCrypto.hash("1234"), pinStore().getString("PREF_PIN", null));
        // Unlocked: coming back asks for nothing.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertSame(set, dialog());
    }

    @Test
    public void whatIsNewShowsOncePerVersion() {
        pinStore().edit().putBoolean("PREF_FIRST_TIME", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog news = dialog();
        assertNotNull(find(news, R.string.what_is_new));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(news, dialog());
    }
}
