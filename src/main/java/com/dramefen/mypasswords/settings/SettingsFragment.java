/*
 * Shows the preference screen and gets its PinManager injected when the preferences are created.
 * Export and import clicks are forwarded to the host activity through ImportExportListener, which
 * onAttach requires the host to implement. The set-PIN dialog is opened directly, and the
 * remove-PIN dialog through onDisplayPreferenceDialog. The biometric switch's visibility, enabled
 * state, summary and checked state are kept in step with PIN state and biometric availability.
 */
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

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * SettingsActivity looks the fragment up by this tag.
     */
    static final String FRAG_TAG = "frag_tag_pref";
    @Inject
	PinManager pinManager;
    private ImportExportListener listener;
    
    public void enableRemovePinPreference() {
        Preference removePinPref = findPreference("PREF_REMOVE_PIN");
        removePinPref.setEnabled(true);
    }
    
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // A host that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (ctx instanceof ImportExportListener) {
            listener = (ImportExportListener) ctx;
        } else {
            throw new RuntimeException(ctx.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    	MyApplication mApp = (MyApplication)getActivity().getApplicationContext();
    	// Must run before the hasPin call below, which uses the injected field.
    	mApp.getAppComponent().inject(this);
        setPreferencesFromResource(R.xml.preferences, rootKey);
        setHasOptionsMenu(true);

        // The remove-PIN entry only applies once a PIN is set
        if (pinManager.hasPin()) {
            enableRemovePinPreference();
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment f = null;
        String key = preference.getKey();
        FragmentManager manager = getFragmentManager();
        // Reuses a dialog already shown under this preference's key, such as one restored after
        // recreation, so that no second copy is opened.
        f = (DialogFragment) manager.findFragmentByTag(key);
        if (f == null) {
            switch(key) {
                case "PREF_REMOVE_PIN":
                    f = new PinFragment();
                    break;
                default:
                    // Every other dialog preference is handled by the base class.
                    super.onDisplayPreferenceDialog(preference);
                    return;
            }

            Bundle b = new Bundle(1);
            b.putString("key", preference.getKey());
            f.setArguments(b);
            // PinFragment casts this target back to SettingsFragment to update the biometric
            // switch.
            f.setTargetFragment(this, 0);
        }

        if (f != null) {
            f.show(manager, key);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    void updateBiometricPref(boolean pinSet, boolean checked) {
        // When biometrics are unavailable the switch is left untouched.
        if (!pinManager.isBiometricAvailable()) {
        	return;
        }

        final String key = "PREF_BIOMETRIC";
        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference(key);
        String summary = "";
        // The explanatory summary appears only while no PIN is set. With a PIN the summary is
        // empty.
        if (!pinSet) {
            summary = getString(R.string.enable_biometric_summary);
        }
        pref.setSummary(summary);
        // The enabled state follows pinSet and the checked state is set separately. For example,
        // PinFragment passes (false, false), which leaves the switch disabled, unchecked and
        // showing its summary.
        pref.setEnabled(pinSet);
        pref.setChecked(checked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public boolean onPreferenceTreeClick(Preference preference) {
		switch (preference.getKey()) {
			case "PREF_SET_PIN":
				SetPinDialogFragment dialog = new SetPinDialogFragment();
				dialog.show(getFragmentManager(), null);
				break;
			case "PREF_EXPORT":
				listener.onExportRequested();
				break;
			case "PREF_IMPORT":
				listener.onImportRequested();
				break;
			default:  // no-op
		}
		// Returns true for every key, the unlisted ones included, so the base class never handles
		// these clicks.
		return true;
	}

    @Override
    public void onDetach() {
        // Cleared so that the detached fragment holds no reference to the activity.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        /* Sync the biometric preference with the current biometric availability. */
        super.onStart();

        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference("PREF_BIOMETRIC");
        boolean isConfigured = pinManager.isBiometricAvailable();
        // XOR is true only when visibility and availability differ. For example, a visible switch
        // with biometrics now unavailable gives true ^ false, so the switch is hidden.
        // updateBiometricPref then returns early.
        if (pref.isVisible() ^ isConfigured) {
            pref.setVisible(isConfigured);

            // Restores the saved checked state, which defaults to true if it was never stored.
            boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean("PREF_BIOMETRIC", true);
            // The switch is enabled only when biometrics are available and a PIN exists.
            updateBiometricPref(isConfigured && pinManager.hasPin(), isEnabled);
        }
    }

    public interface ImportExportListener {
        void onImportRequested();
        void onExportRequested();
    }
}
