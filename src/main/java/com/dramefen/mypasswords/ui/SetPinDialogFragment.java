/*
 * Collects a new PIN twice, enabling the Set button only while both fields are non-empty. On
 * submit it either shows an inline error or saves the PIN through PinManager and reports to the
 * host whether a PIN existed before. The host must implement DialogListener, and the app component
 * fills in settings during onCreate. The positive button's real click handling is attached in
 * onResume, after the dialog exists, so a mismatch or save failure keeps the dialog open.
 */
package com.dramefen.mypasswords.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.R;

public class SetPinDialogFragment extends DialogFragment {

    public interface DialogListener {

        /**
         * Called when button is pressed.
         *
         * @param hadPin true if previously there exists a pin.
         */
        void onPinSet(boolean hadPin);
    }

    EditText pinEdit;
    EditText confirmPinEdit;
    TextView errorView;

    PinManager settings;

    View okButton;
    DialogListener listener;

    private void submitPin() {
        String pin = pinEdit.getText().toString();
        String confirmPin = confirmPinEdit.getText().toString();
        // Example: 1234 and 1243 differ, so the mismatch error shows and nothing is saved.
        if (!pin.equals(confirmPin)) {
            errorView.setText(R.string.pins_dont_match);
            errorView.setVisibility(View.VISIBLE);
        } else {
            // Read before savePin so the value reflects the state before this save.
            boolean hadPin = settings.hasPin();
            if (settings.savePin(pin)) {
                getDialog().cancel();
                listener.onPinSet(hadPin);
            } else {
                errorView.setText(R.string.fail_saving_pin);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateOkButton() {
        // Empty text in either field disables the button; whether the two match is only checked on
        // submit.
        okButton.setEnabled(pinEdit.getText().length() > 0 &&
                confirmPinEdit.getText().length() > 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DialogListener)context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement SetPinDialogFragment.DialogListener");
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
        ((MyApplication)getActivity().getApplication())
                .getAppComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // The builder registered this button with a null listener; setting the click listener
            // here bypasses AlertDialog's auto-dismiss, so submitPin decides when to close.
            okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            updateOkButton();
            okButton.setOnClickListener(view -> submitPin());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_set_pin, null);
        pinEdit = dialogView.findViewById(R.id.pin);
        confirmPinEdit = dialogView.findViewById(R.id.confirm_pin);
        errorView = dialogView.findViewById(R.id.error);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous error; INVISIBLE keeps its space so the layout does
                // not jump.
                errorView.setVisibility(View.INVISIBLE);
                // okButton is null until onResume has run, because the button only exists once the
                // dialog is shown.
                if (okButton != null) {
                    updateOkButton();
                }
            }

            // unused interface methods
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        pinEdit.addTextChangedListener(textWatcher);
        confirmPinEdit.addTextChangedListener(textWatcher);
        confirmPinEdit.setOnKeyListener((v, keyCode, event) -> {
            // Enter on the confirm field submits on key-up whenever the first field has text; an
            // empty confirm field then fails as a mismatch.
            if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_UP &&
                    pinEdit.getText().length() > 0) {
                submitPin();
                return true;
            }
            return false;
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.set_new_passcode);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.set, null);
        // Cancel closes the dialog without notifying the host.
        builder.setNegativeButton(R.string.cancel, (d, w) -> d.cancel());

        return builder.create();
    }
}
