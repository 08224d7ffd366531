/*
 * Hosts either the help page or the About page behind the PIN-secured base activity, choosing
 * between them by the "key_page" intent extra. The fragment is added only on first creation; after
 * recreation the fragment manager restores the one already present.
 */
package com.dramefen.mypasswords.help;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.ui.PinSecuredActivity;

public class HelpActivity extends PinSecuredActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);

        // Skipped on recreation so that the restored fragment is not added a second time.
        if (null == savedInstanceState) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment target = null;
            // A missing extra makes this String switch throw NullPointerException, and any other
            // value leaves target null.
            switch(getIntent().getStringExtra("key_page")) {
                case "page_help":
                    target = new HelpFragment();
                    break;
                case "page_about":
                    target = new AboutFragment();
                    break;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, target);
            transaction.commit();
        }
    }
}
