package com.dramefen.mypasswords.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.ui.SetPinDialogFragment;

import javax.inject.Inject;

/**
 * Preference screen that forwards export and import clicks to its host. The host must implement
 * ImportExportListener, or onAttach throws.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    static final String FRAG_TAG = "frag_tag_pref";
    @Inject
	PinManager pinManager;
    private ImportExportListener listener;
    
    public void removePinPreference() {
        Preference removePinPref = findPreference("PREF_REMOVE_PIN");
        removePinPref.e(true);
    }
    
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof ImportExportListener) {
            listener = (ImportExportListener) ctx;
        } else {
            throw new RuntimeException(ctx.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    	// Injection must come first, because pinManager is used below in this method.
    	MyApplication mApp = (MyApplication)n().getApplicationContext();
    	mApp.getAppComponent().inject(this);
        setPreferencesFromResource(R.xml.preferences, rootKey);
        h(true);

        // The remove-PIN entry only applies once a PIN is set
        if (pinManager.hasPin()) {
            removePinPreference();
        }
    }

    @Override
    public void a(Preference preference) {
        DialogFragment f = null;
        String key = preference.i();
        FragmentManager manager = z();
        f = (DialogFragment) manager.a(key);
        if (f == null) {
            switch(key) {
                case "PREF_REMOVE_PIN":
                    f = new PinFragment();
                    break;
            }

            // PreferenceDialogFragmentCompat reads the preference key from the "key" argument.
            Bundle b = new Bundle(1);
            b.putString("key", preference.i());
            f.n(b);
            f.setTargetFragment(this, 0);
        }

        if (f != null) {
            f.a(manager, key);
        } else {
            super.a(preference);
        }
    }

    /**
     * Does nothing when biometrics are unavailable. The summary hint appears only when pinSet is
     * false.
     */
    void updateBiometricPref(boolean pinSet, boolean isEnabled) {
        if (!pinManager.isBiometricAvailable()) {
        	return;
        }

        final String key = "PREF_BIOMETRIC";
        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference(key);
        String summary = "";
        if (!pinSet) {
            summary = b(R.string.enable_biometric_summary);
        }
        pref.c(summary);
        pref.e(pinSet);
        pref.g(isEnabled);
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            n().onBackPressed();
            return true;
        } else {
            return super.b(item);
        }
    }

	@Override
	public boolean b(Preference preference) {
		switch (preference.i()) {
			case "PREF_SET_PIN":
				SetPinDialogFragment dialog = new SetPinDialogFragment();
				dialog.a(z(), null);
				break;
			case "PREF_EXPORT":
				listener.onExportRequested();
				break;
			case "PREF_IMPORT":
				listener.onImportRequested();
				break;
			default:  // no-op
		}
		// Returns true for every key, so every click counts as handled, including keys with no
		// case.
		return true;
	}

    @Override
    public void b0() {
        // Drops the host reference so the fragment no longer calls into that activity.
        listener = null;
        super.b0();
    }

    @Override
    public void e0() {
        /* Sync the biometric preference with the current biometric availability. */
        super.e0();

        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference("PREF_BIOMETRIC");
        boolean isConfigured = pinManager.isBiometricAvailable();
        // XOR is true only when the stored state and current availability differ. For example,
        // stored true but biometrics now unavailable triggers a resync.
        if (pref.w() ^ isConfigured) {
            pref.f(isConfigured);

            boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(u())
                    .getBoolean("PREF_BIOMETRIC", true);
            // pinSet is true only when biometrics are available and a PIN exists.
            updateBiometricPref(isConfigured && pinManager.hasPin(), isEnabled);
        }
    }

    public interface ImportExportListener {
        void onImportRequested();
        void onExportRequested();
    }
}
