/*
 * Hosts a FilePickerFragment in a frame layout, on top of PinSecuredActivity. The fragment is
 * added only on first creation. After a recreation the fragment manager restores the existing
 * fragment, so the saved-state check keeps a second copy from being added.
 */
package com.dramefen.mypasswords.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.ui.PinSecuredActivity;

public class FilePickerActivity extends PinSecuredActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FilePickerFragment fragment = new FilePickerFragment();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
