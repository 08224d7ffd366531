/*
 * Asks the user whether to create a PIN and forwards the Yes and Not now choices to the host
 * through DialogListener. The host must implement that interface, or attaching fails with a
 * ClassCastException. Pressing back while the prompt shows sends the whole task to the background
 * instead of closing the prompt.
 */
package com.dramefen.mypasswords.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.R;

public class PinPromptDialogFragment extends DialogFragment {

    public interface DialogListener {

        /**
         * Create pin button handler
         *
         * @param dialog the dialog
         */
        void onCreatePin(DialogInterface dialog);

        /**
         * Skip pin button handler
         *
         * @param dialog the dialog
         */
        void onPinSkipped(DialogInterface dialog);
    }

    private DialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DialogListener)context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement PinPromptDialogFragment.DialogListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment keeps no reference to a host that is going away.
        listener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setMessage(R.string.create_pin_prompt);
        builder.setPositiveButton(R.string.yes, (d, w) -> listener.onCreatePin(d));
        builder.setNegativeButton(R.string.not_now, (d, w) -> listener.onPinSkipped(d));
        // Returning true consumes the back key for both its down and up events, so the dialog
        // stays up.
        builder.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                getActivity().moveTaskToBack(true);
                return true;
            }
            return false;
        });
        return builder.create();
    }
}
