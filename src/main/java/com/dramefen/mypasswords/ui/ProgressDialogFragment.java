/*
 * Shows a non-cancelable progress dialog. Builder packs the title, message, cancel label and the
 * spinner-versus-bar choice into fragment arguments. The host activity must implement
 * NegativeButtonClickListener: onAttach stores it, and the cancel button forwards its clicks
 * there. While the dialog shows, setMessage and setProgress update it, and pressing back moves the
 * task to the background rather than closing it.
 */
package com.dramefen.mypasswords.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Unset strings go into the arguments as null, and indeterminate defaults to true.
     */
    public static class Builder {

        private String title;
        private String message;
        private String cancelButtonText;
        private boolean indeterminate = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public ProgressDialogFragment build() {
            ProgressDialogFragment frag = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, title);
            args.putString(KEY_MESSAGE, message);
            args.putString(KEY_CANCEL_BUTTON_TEXT, cancelButtonText);
            args.putBoolean(KEY_PROGRESS_BAR_INDETERMINATE, indeterminate);
            frag.setArguments(args);
            return frag;
        }
    }

    public interface NegativeButtonClickListener {

        void onCancelClick(DialogInterface dialog, int which);
    }

    private NegativeButtonClickListener cancelListener;

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_CANCEL_BUTTON_TEXT = "key_cancel_button_text";
    private static final String KEY_PROGRESS_BAR_INDETERMINATE = "key_progress_bar_indeterminate";

    private AlertDialog dialog;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateDialog, so cancelListener is already set when the cancel button's
        // method reference captures it.
        if (!(getActivity() instanceof NegativeButtonClickListener)) {
            throw new IllegalArgumentException("Activity must implement NegativeButtonClickListener");
        }
        this.cancelListener = (NegativeButtonClickListener) getActivity();
    }

    public void setMessage(String message) {
        // dialog is only assigned in onCreateDialog, so calling this earlier throws a
        // NullPointerException.
        dialog.setMessage(message);
    }

    /**
     * Sets the progress of the progress bar.
     */
    public void setProgress(int progress) {
        // progressBar stays null when the fragment had no arguments, since the bar is only built
        // from them; the call is then logged and ignored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        } else {
            Log.e("ProgressDialogFragment", "Call setProgress when progress bar is not shown");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Non-cancelable, so neither back nor an outside touch cancels it; only the cancel button
        // and the key listener below act.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Bundle args = getArguments();
        if (args != null) {
            builder.setTitle(args.getString(KEY_TITLE));
            builder.setMessage(args.getString(KEY_MESSAGE));

            boolean isIndeterminate = args.getBoolean(KEY_PROGRESS_BAR_INDETERMINATE, true);
            if (isIndeterminate) {
                // Indeterminate mode uses a bare ProgressBar as the whole content view.
                progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
                builder.setView(progressBar);
            } else {
                // Determinate mode inflates a layout that must contain a progress_bar view;
                // setProgress(40) then shows 40 of the bar's maximum.
                View content = LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_progress, null);
                progressBar = content.findViewById(R.id.progress_bar);
                builder.setView(content);
            }

            progressBar.setIndeterminate(isIndeterminate);
            // Bundle.getString falls back to the default both for a missing key and for a stored
            // null, so a Builder without setCancelButtonText gets the standard cancel label.
            builder.setNegativeButton(args.getString(KEY_CANCEL_BUTTON_TEXT, getString(R.string.cancel)),
                    cancelListener::onCancelClick);
         }
         dialog = builder.create();
         // Set on the created dialog outside the arguments check, so back is intercepted even
         // without arguments.
         dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().moveTaskToBack(true);
                    return true;
                }
                return false;
            });
         return dialog;
    }
}
