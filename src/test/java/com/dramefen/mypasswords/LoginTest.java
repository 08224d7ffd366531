/*
 * Exercises PIN and fingerprint login against a main screen that starts with a stored PIN hash.
 * Each test takes the login intent the main screen fired during setup, builds the login activity
 * from it, and drives it through the PIN field and submit button or through the biometric prompt
 * shadow. Unlocking is proven by pausing and resuming the main screen and finding no new login
 * started. Locking is proven by finding one.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.dramefen.mypasswords.data.PasswordCrypto;
import com.dramefen.mypasswords.login.LoginActivity;
import com.dramefen.mypasswords.login.ScreenOffService;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.Date;

/** The PIN 1234 is set and the app starts locked. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ActivityController<MainActivity> main;

    @Before
    public void startLocked() {
        // Stores PasswordCrypto.hash of 1234 under the PIN key and clears the first-time flag.
        // Setup must then start the login screen, which login() asserts.
        prefs().edit().putBoolean("PREF_FIRST_TIME", false)
                .putString("PREF_PIN", PasswordCrypto.hash("1234")).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The login screen the main screen opened. */
    private Activity login() {
        // Takes the intent the main screen started and checks that it targets the login activity
        // before building that activity from it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void enter(Activity login, String pin) {
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        login.findViewById(R.id.submit).performClick();
        // Idles so that the submit's effects (error view, finish, lock screen) are in place before
        // the caller asserts.
        idle();
    }

    private static int shown(Activity login, int id) {
        return login.findViewById(id).getVisibility();
    }

    @Test
    public void pinLogsIn() {
        Activity login = login();
        enter(login, "4321");
        assertEquals(View.VISIBLE, shown(login, R.id.login_error));
        enter(login, "1234");
        assertTrue(login.isFinishing());
        // A resume after a good login must not start another login screen. A null next intent
        // shows the session counts as unlocked.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void fiveWrongPinsLockOutForAnHour() {
        Activity login = login();
        // Taken before the five failures. The stored unlock time must lie one hour after it,
        // within a minute either way.
        long now = new Date().getTime();
        for (int i = 0; i < 5; i++) {
            enter(login, "4321");
        }
        assertEquals(View.GONE, shown(login, R.id.login_dialog));
        assertEquals(View.VISIBLE, shown(login, R.id.lock_screen));
        Date until = new Date(prefs().getLong("PREF_UNLOCK_TIME", 0));
        assertEquals(now + 3600000, until.getTime(), 60000);
        // The lock screen's text must end with the unlock time in the device's time format.
        String time = android.text.format.DateFormat.getTimeFormat(login).format(until);
        assertTrue(((TextView) login.findViewById(R.id.unlock_time)).getText().toString().endsWith(time));
    }

    @Test
    public void fingerprintLogsIn() {
        Activity login = login();
        assertEquals(View.VISIBLE, shown(login, R.id.biometric));
        assertEquals(View.VISIBLE, shown(login, R.id.pin_as_default));
        // A lockout error from the sensor hides the fingerprint button and leaves only the PIN
        // path.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "");
        idle();
        assertEquals(View.GONE, shown(login, R.id.biometric));

        // A fresh login screen, built without the main screen's intent, opens a new prompt
        // session. That session then succeeds and finishes the screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(login.isFinishing());
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void screenOffLocks() {
        enter(login(), "1234");
        // A good login starts ScreenOffService. Robolectric only records the request, so the test
        // creates and starts the service by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenOffService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ScreenOffService.class, service).create().startCommand(0, 1);
        // With the service running, a screen-off broadcast must lock the app again. The next
        // resume of the main screen then starts the login screen, which login() asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        main.pause().resume();
        login();
    }
}
