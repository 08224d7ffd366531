/*
 * Walks the settings screen through setting and removing a PIN, checking the remove-PIN entry and
 * the fingerprint switch after each step. The switch is visible while the device can authenticate,
 * and it is enabled only while a PIN is stored. Setting a PIN also turns it on. Once the device
 * can no longer authenticate, restarting the screen hides the switch.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.*;

import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.dramefen.mypasswords.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** Set and remove the PIN in Settings; the fingerprint switch follows the PIN and the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPinTest {

    @Test
    public void setAndRemovePin() {
        // Clears only the first-time flag. No PIN is stored, so the remove entry starts disabled.
        prefs().edit().putBoolean("PREF_FIRST_TIME", false).commit();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = settings.get();
        // The preferences fragment is found by its tag to reach the entries.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                screen.getSupportFragmentManager().findFragmentByTag("frag_tag_pref");
        Preference remove = fragment.findPreference("PREF_REMOVE_PIN");
        SwitchPreferenceCompat fingerprint = fragment.findPreference("PREF_BIOMETRIC");
        assertFalse(remove.isEnabled());
        assertTrue(fingerprint.isVisible());
        assertFalse(fingerprint.isEnabled());

        // Taps the Set PIN entry by its title, then fills both fields of the dialog that opens.
        tap(screen, screen.getString(R.string.set_pin));
        View set = dialog();
        type(set, R.id.pin, "1234");
        type(set, R.id.confirm_pin, "1234");
        // button1 is the dialog's positive button. A matching PIN and confirmation store the PIN.
        set.findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(prefs().contains("PREF_PIN"));
        assertTrue(remove.isEnabled());
        // Setting a PIN enables the fingerprint switch and turns it on.
        assertTrue(fingerprint.isEnabled() && fingerprint.isChecked());

        tap(screen, screen.getString(R.string.remove_pin));
        tap(dialog(), screen.getString(R.string.remove));
        assertFalse(prefs().contains("PREF_PIN"));
        assertFalse(remove.isEnabled());
        // Removing the PIN disables the switch and turns it off.
        assertFalse(fingerprint.isEnabled() || fingerprint.isChecked());

        // The device loses its fingerprint reader: the switch goes away on the next visit.
        ShadowBiometricManager device = Shadow.extract(screen.getSystemService(BiometricManager.class));
        device.setCanAuthenticate(false);
        // The restart alone hides the switch, so the screen checks the device's capability again
        // when it comes back.
        settings.pause().stop().restart();
        assertFalse(fingerprint.isVisible());
    }
}
