/*
 * Confirmation dialog for removing the PIN. It receives its PinManager from the application
 * component when it is created. On a positive close it clears the PIN, disables its own preference
 * and has the target SettingsFragment disable and uncheck the biometric switch.
 */
package com.dramefen.mypasswords.settings;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;

import javax.inject.Inject;

public class PinFragment extends PreferenceDialogFragmentCompat {

    @Inject	PinManager securityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	MyApplication mApp = (MyApplication)getActivity().getApplicationContext();
        // Injection has to happen here, before onDialogClosed uses securityManager.
        mApp.getAppComponent().inject(this);
    }

    @Override
    public void onDialogClosed(boolean positiveResult){
    	if (positiveResult) {
			securityManager.clearPin();
			this.getPreference().setEnabled(false);
			// The target is set by SettingsFragment.onDisplayPreferenceDialog.
			SettingsFragment frag = (SettingsFragment) this.getTargetFragment();
			frag.updateBiometricPref(false, false);
    	}
    }

}
