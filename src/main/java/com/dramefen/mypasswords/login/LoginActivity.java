/*
 * Hosts the login fragment in a frame layout and keeps back presses from leaving the login screen.
 */
package com.dramefen.mypasswords.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramefen.mypasswords.R;

public class LoginActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment loginFragment = new LoginFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, loginFragment);
            ft.commit();
        }

    }

    // Keep the login screen in place; only send the task to the background
    @Override
    public void onBackPressed() {
        // Passing true lets the call succeed even when this activity is not the root of its task.
        moveTaskToBack(true);
    }
}
