/*
 * Gives account-settings screens a shared way to show the delete-account confirmation dialog,
 * reusing any one already registered under its tag.
 */
package com.dramefen.mypasswords.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dramefen.mypasswords.R;

public abstract class AccountSettingsFragment extends Fragment {

    public void showDeleteAccountConfirm() {
        FragmentManager fM = getFragmentManager();
        DialogFragment dialog =
                (DialogFragment) fM.findFragmentByTag("confirm_delete_acct_dialog");
        // Only a missing dialog is created, so repeated calls show the existing fragment.
        if (dialog == null) {
            dialog = ConfirmDeleteDialogFragment.newInstance(
                    R.string.delete_account_confirmation);
        }
        dialog.show(fM, "confirm_delete_acct_dialog");
    }
}
