/*
 * Shows a two-button confirmation dialog whose texts come from fragment arguments. Callers fill
 * ConfirmDialogBuilder, whose build packs the values into a Bundle, and onCreateDialog reads the
 * same keys back. Each button forwards the dialog to the host's ConfirmDialogListener, which
 * onAttach requires. The created dialog is kept so that onDestroy can close it.
 */
package com.dramefen.mypasswords.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Set by onCreateDialog; onDestroy dismisses it if it is still showing.
     */
    private AlertDialog dialog;
    private ConfirmDialogListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the host reference taken in onAttach.
        listener = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int positiveTextResId = args.getInt("key_positive_text_resid");
        int negativeTextResId = args.getInt("key_negative_text_resid");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(positiveTextResId, (dialog, which) -> listener.onPositive(dialog));
        builder.setNegativeButton(negativeTextResId, (dialog, which) -> listener.onNegative(dialog));

        if (args.containsKey("key_title_resid")) {
            builder.setTitle(args.getInt("key_title_resid"));
        }
        // A message resource id wins when present; otherwise the plain string is used. build
        // writes exactly one of these two keys.
        if (args.containsKey("key_message_resid")) {
            builder.setMessage(args.getInt("key_message_resid"));
        } else {
            builder.setMessage(args.getString("key_message"));
        }

        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ConfirmDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement ConfirmDialogFragment.DialogListener");
        }
    }

    public interface ConfirmDialogListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    public static class ConfirmDialogBuilder {
        /**
         * -1 means unset. build then omits the title key, so no title is shown.
         */
        private int titleResId = -1, messageResId = -1;
        private String message;
        private int positiveTextResId, negativeTextResId;

        public ConfirmDialogFragment build() {
            ConfirmDialogFragment frg = new ConfirmDialogFragment();

            Bundle args = new Bundle();
            if (titleResId != -1) {
                args.putInt("key_title_resid", titleResId);
            }
            // A non-null string wins; otherwise messageResId is stored as it stands.
            if (message != null) {
                args.putString("key_message", message);
            } else {
                args.putInt("key_message_resid", messageResId);
            }
            // Button text ids have no unset marker and are written on every build.
            args.putInt("key_positive_text_resid", positiveTextResId);
            args.putInt("key_negative_text_resid", negativeTextResId);

            frg.setArguments(args);

            return frg;
        }

        public ConfirmDialogBuilder setNegativeText(int negativeTextResId) {
            this.negativeTextResId = negativeTextResId;
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(int positiveTextResId) {
            this.positiveTextResId = positiveTextResId;
            return this;
        }

        public ConfirmDialogBuilder setTitle(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }


        public ConfirmDialogBuilder setMessageResId(int messageResId) {
            this.messageResId = messageResId;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;

            return this;
        }
    }
}
