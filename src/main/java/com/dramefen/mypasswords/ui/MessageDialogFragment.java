/*
 * Shows a titled message dialog with one OK button. The title is a string resource and the message
 * is either literal text or a resource id, both kept in fragment arguments so they survive
 * recreation.
 */
package com.dramefen.mypasswords.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.R;

public class MessageDialogFragment extends DialogFragment {

    private static final String KEY_TITLE_ID = "key_title_id";
    private static final String KEY_MSG_ID = "key_msg_id";
    private static final String KEY_MSG = "key_msg";

    /**
     * For runtime text such as an error string; the message is stored under KEY_MSG.
     */
    public static MessageDialogFragment newWithMessage(int titleId, String msg) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleId);
        args.putString(KEY_MSG, msg);
        frag.setArguments(args);
        return frag;
    }

    public static MessageDialogFragment newWithMessageId(int titleId, int msgId) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleId);
        args.putInt(KEY_MSG_ID, msgId);
        frag.setArguments(args);
        return frag;
    }

    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setPositiveButton(R.string.ok, (d, w) -> {d.cancel();});
        // A literal message wins when present; otherwise the resource id stored by
        // newWithMessageId is used.
        if (args.containsKey(KEY_MSG)) {
            builder.setMessage(args.getString(KEY_MSG));
        } else {
            builder.setMessage(args.getInt(KEY_MSG_ID));
        }
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog when the fragment is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
