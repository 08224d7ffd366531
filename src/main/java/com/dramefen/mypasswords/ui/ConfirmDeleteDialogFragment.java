/*
 * Shows a confirm-or-cancel dialog before a delete, with its message given as a string resource.
 * newInstance stores the resource id in the arguments, and onCreateDialog reads it back. A tap on
 * Delete calls onConfirm on the host, which onAttach requires to implement ConfirmDeleteListener.
 */
package com.dramefen.mypasswords.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.R;

public class ConfirmDeleteDialogFragment extends DialogFragment {
    private ConfirmDeleteListener listener;

    public interface ConfirmDeleteListener {
        void onConfirm();
    }

    public static ConfirmDeleteDialogFragment newInstance(int messageResId) {
        ConfirmDeleteDialogFragment frag = new ConfirmDeleteDialogFragment();

        Bundle args = new Bundle();
        args.putInt("msg_res", messageResId);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host lacking the interface fails when the dialog attaches, with the host class
            // named, rather than later on a click.
            listener = (ConfirmDeleteListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement ConfirmDeleteDialogFragment.DialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int messageResId = getArguments().getInt("msg_res");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageResId);
        builder.setPositiveButton(R.string.delete, (dialog, id) -> listener.onConfirm());
        // Cancel only closes the dialog; the host is not called.
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());

        return builder.create();
    }
}
