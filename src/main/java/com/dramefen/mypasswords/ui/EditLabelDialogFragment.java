/*
 * Shows a dialog that adds a new category or renames an existing one, through the injected
 * CategoryManager. newInstance stores the old name and id. onCreateDialog reads them, fills the
 * text field and picks the title, and onResume attaches the real OK handler, which calls the
 * manager and then reports to the host's EditLabelListener. An InvalidCategoryException keeps the
 * dialog open with its message shown. onDismiss reports a cancel unless a save succeeded.
 */
package com.dramefen.mypasswords.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.SimpleItem;

import javax.inject.Inject;

public class EditLabelDialogFragment extends DialogFragment {
    @Inject
    CategoryManager labelManager;
    EditText nameInput;
    Button okButton;
    TextView errorText;
    /**
     * Empty for a new category. It is compared with the trimmed input so that a rename that
     * changes nothing is skipped.
     */
    String oldLabel = "";
    /**
     * Null means add mode; it is set to the new id once a category is added.
     */
    String labelId;
    /**
     * Stays true until a save succeeds, so any other dismissal reports onCancelled.
     */
    boolean cancelOnDismiss = true;
    EditLabelListener listener;

    public interface EditLabelListener {
        /**
         * Called after a category was successfully added.
         */
        void onLabelAdded(String id, String label);

        /**
         * Called after a category was successfully renamed.
         */
        void onLabelRenamed(String label);

        /**
         * Called after the dialog is dismissed while no modification has been applied.
         */
        void onCancelled();
    }

    /**
     * A null category gives add mode: an empty old label and a null id.
     */
    public static EditLabelDialogFragment newInstance(SimpleItem category) {
        EditLabelDialogFragment f = new EditLabelDialogFragment();

        Bundle args = new Bundle();
        args.putString("old_label", category == null ? "" : category.getTextContent());
        args.putString("label_id", category == null ? null : category.getId());
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement EditLabelListener; otherwise attaching throws, with
            // the host class named.
            listener = (EditLabelListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement EditLabelDialogFragment.DialogListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replace the positive button's click handler so the dialog stays open on invalid input
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // The initial state checks the untrimmed text; the watcher below applies the trimmed
            // check once the user types.
            okButton.setEnabled(nameInput.getText().length() > 0);
            okButton.setOnClickListener(v -> {
                String newName = nameInput.getText().toString().trim();

                boolean success = false;
                try {
                    // Trace: in add mode, input " Work " adds "Work", stores the returned id in
                    // labelId and reports it. In rename mode, input equal to oldLabel calls
                    // nothing but still counts as success and closes the dialog.
                    if (labelId == null) {
                        labelId = labelManager.addCategory(newName);
                        listener.onLabelAdded(labelId, newName);
                    } else if (!newName.equals(oldLabel)) {
                        labelManager.renameCategory(labelId, newName);
                        listener.onLabelRenamed(newName);
                    }
                    success = true;
                } catch (CategoryManager.InvalidCategoryException e) {
                    errorText.setText(e.getMessage());
                    errorText.setVisibility(View.VISIBLE);
                }

                if (success) {
                    // Cleared before dismiss so that onDismiss does not also report a cancel.
                    cancelOnDismiss = false;
                    dialog.dismiss();
                }
            });

            nameInput.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only text disables OK, and any edit hides an earlier error.
                    okButton.setEnabled(s.toString().trim().length() > 0);
                    errorText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog hosts the view.
        @SuppressLint("InflateParams") View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_category, null);
        Bundle args = getArguments();
        if (args != null) {
            oldLabel = args.getString("old_label");
            labelId = args.getString("label_id");
        }

        errorText = dialogLayout.findViewById(R.id.label_error);
        nameInput = dialogLayout.findViewById(R.id.category_name);
        nameInput.setText(oldLabel);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(labelId == null ? R.string.add_category : R.string.rename_category);
        builder.setView(dialogLayout);
        // The click listener is null here because the real handler is attached in onResume. An
        // AlertDialog button set this way would close the dialog on every click.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener can already be null, since onDetach clears it.
        if (cancelOnDismiss && listener != null) listener.onCancelled();
        super.onDismiss(dialog);
    }
}
