package com.dramefen.mypasswords.settings;

import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;

import javax.inject.Inject;

/**
 * Dialog for removing the PIN. The cast below assumes the dialog belongs to a SettingsFragment.
 */
public class PinFragment extends PreferenceDialogFragmentCompat {

    @Inject	PinManager securityManager;

    @Override
    public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

    	MyApplication mApp = (MyApplication)n().getApplicationContext();
        mApp.getAppComponent().inject(this);
    }

    @Override
    public void l(boolean positiveResult){
    	// A positive answer clears the stored PIN and updates the biometric switch as having no
    	// PIN.
    	if (positiveResult) {
			securityManager.clearPin();
			this.z0().e(false);
			SettingsFragment frag = (SettingsFragment) this.N();
			frag.updateBiometricPref(false, false);
    	}
    }

}
