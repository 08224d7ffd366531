/*
 * Builds random passwords with SecureRandom and shows them in a dialog. The length comes from a
 * slider that writes a value from 8 to 16 into a text view, and generatePassword reads that text
 * back. Each password takes characters from a 60-character alphanumeric set, always contains at
 * least one digit and, if the checkbox is ticked, exactly one symbol. The shown password is saved
 * across recreation, and Accept hands the displayed text to the host's listener.
 */
package com.dramefen.mypasswords.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.R;

import java.security.SecureRandom;
import java.util.Random;

public class PwdGeneratorDialogFragment extends DialogFragment {
    private TextView lengthText;
    private TextView passwordText;
    private CheckBox symbolCheckBox;

    private PwdGeneratorListener listener;

    /**
     * There are 26 symbols; one of them replaces a single position when symbols are enabled.
     */
    private static final String symbolsList = "~!@#$%^&*()-+=_[]{}:;?,.<>";
    /**
     * There are 60 characters: lowercase without 'l', uppercase without 'I', and the ten digits.
     */
    private static final String alphanumListWithoutSimilarChars = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKMLNOPQRSTUVWXYZ0123456789";

    private String generatePassword() {
        Random rng = new SecureRandom();
        // The length is parsed from the label text that the slider writes, so that text must be a
        // valid integer.
        int len = Integer.valueOf(lengthText.getText().toString());

        char[] result = new char[len];
        // Holds the position of the first digit so that placing the symbol cannot overwrite the
        // only digit that is guaranteed.
        int digit_index = -1;
        for (int k=0; k<len; k++) {
            result[k] = alphanumListWithoutSimilarChars.charAt(rng.nextInt(alphanumListWithoutSimilarChars.length()));

            //Look for a digit for later
            if (-1 == digit_index && result[k] >= '0' && result[k] <= '9') {
                digit_index = k;
            }
        }
        int symbol_index;
        if (symbolCheckBox.isChecked()) {
            // When there is no digit, digit_index is -1 and never matches, so one draw is enough.
            do {
                symbol_index = rng.nextInt(len);
            } while (symbol_index == digit_index);
            result[symbol_index] = symbolsList.charAt(rng.nextInt(symbolsList.length()));
        }
        else {
            //set to some dummy index so we never have a collision
            symbol_index = -1;
        }

        // If no digit was drawn, one random position that is not the symbol's is overwritten with
        // a digit. Example: length 8 with the symbol at 3 lets any index except 3 be replaced.
        if (-1 == digit_index) {
            int replacement_index;
            do {
                replacement_index = rng.nextInt(len);
            } while (symbol_index == replacement_index);
            // A value from 0 to 9 becomes exactly one character, '0' to '9'.
            result[replacement_index] = String.valueOf(rng.nextInt(10)).charAt(0);
        }

        return new String(result);
    }

    private void onAccept() {
        // Sends the text the user sees, including any value restored from saved state, rather than
        // generating a new one.
        listener.onPasswordGenerated(passwordText.getText().toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (PwdGeneratorListener) context;

        } catch (ClassCastException ex) {
            throw new ClassCastException(context.getClass().getName() + " must implement PwdGeneratorDialogFragment.DialogListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreateDialog so that a rotation keeps the same password
        // instead of generating a new one.
        outState.putString("key_password", passwordText.getText().toString());
        super.onSaveInstanceState(outState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflator = LayoutInflater.from(getContext());
        View dialog_layout = inflator.inflate(R.layout.dialog_password_generator, null);
        lengthText = dialog_layout.findViewById(R.id.length);
        passwordText = dialog_layout.findViewById(R.id.generated_pwd);
        symbolCheckBox = dialog_layout.findViewById(R.id.use_symbol);

        //Restore state
        if (null == savedInstanceState) {
            //initial password
            passwordText.setText(generatePassword());
        }
        else {
            // On recreation the saved text is shown as it was and no new password is generated.
            passwordText.setText(savedInstanceState.getString("key_password"));
        }


        //Set up button
        Button reload_button = dialog_layout.findViewById(R.id.generate);
        // Each press builds a new password from the current length text and checkbox state.
        reload_button.setOnClickListener(view -> passwordText.setText(generatePassword()));

        //Length selection
        SeekBar length_slider = dialog_layout.findViewById(R.id.length_slider);
        length_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int min = 8;
                int max = 16;
                int slider_max = 100;
                // Maps slider progress to a length, assuming the bar runs from 0 to 100: 0 gives
                // 8, 37 gives 8 + round(2.96) = 11, 50 gives 12, and 100 gives 16.
                int len = min + (int)Math.round(((double)i * (max-min)) / slider_max);
                lengthText.setText(String.valueOf(len));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //no-op
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //no-op
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.password_generator);
        builder.setView(dialog_layout);
        builder.setPositiveButton(R.string.accept, (dialogInterface, i) -> onAccept());
        // Cancel closes the dialog without calling the listener, so the host receives nothing.
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel());

        return builder.create();
    }

    public interface PwdGeneratorListener {
        void onPasswordGenerated(String password);
    }
}
