/*
 * Base activity that gates each resume using PinManager. While locked on first launch it shows the
 * PIN prompt, and while locked with a PIN set it opens LoginActivity. Otherwise it shows the
 * what's-new dialog once. The PIN dialogs call back into it: choosing to create a PIN marks
 * first-time done and opens SetPinDialogFragment, while skipping only marks first-time done.
 */
package com.dramefen.mypasswords.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.login.LoginActivity;

public abstract class PinSecuredActivity extends AppCompatActivity implements
        PinPromptDialogFragment.DialogListener, SetPinDialogFragment.DialogListener {

    PinManager settings;

    private void showWhatIsNew() {
        // The seen flag is set right after showing, so later resumes skip the dialog.
        if (!settings.isWhatIsNewSeen()) {
            final MessageDialogFragment dialogFrag =
                    MessageDialogFragment.newWithMessageId(R.string.what_is_new, R.string.what_is_new_content);
            dialogFrag.show(getSupportFragmentManager(),null);
            settings.markWhatIsNewSeen();
        }
    }

    @Override
    public void onCreatePin(DialogInterface dialog) {
        settings.markFirstTimeDone();
        dialog.dismiss();

        // start password setting dialog
        SetPinDialogFragment setPinDialogFragment = new SetPinDialogFragment();
        setPinDialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPinSet(boolean hadPin) {
    }

    @Override
    public void onPinSkipped(DialogInterface dialog) {
        settings.markFirstTimeDone();
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super.onCreate the app component injects settings, which onResume and the dialog
        // callbacks rely on.
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplicationContext()).getAppComponent()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!settings.isUnlocked()) {
            if (settings.isFirstTime()) {
                FragmentManager manager = getSupportFragmentManager();
                DialogFragment dialog =
                        (DialogFragment) manager.findFragmentByTag("pin_prompt_dialog");
                // The tag lookup keeps a second prompt from being added when one already exists,
                // for example after a rotation.
                if (dialog == null) {
                    dialog = new PinPromptDialogFragment();
                    dialog.show(manager, "pin_prompt_dialog");
                }
                // First launch marks what's-new as seen, so it is not shown on top of the
                // first-launch prompt later.
                settings.markWhatIsNewSeen();
                return;
            } else if (settings.hasPin()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
        }

        showWhatIsNew();
    }
}
