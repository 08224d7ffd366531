/*
 * Shows either a lockout screen or a PIN login form, and can authenticate with biometrics instead
 * of the PIN. onResume picks the screen from the PinManager's lockout state. The form starts the
 * biometric prompt at once when it is available and the stored preference allows it; otherwise it
 * focuses the PIN field. A correct PIN or a successful biometric check finishes the host activity.
 * A wrong PIN shows an error or, once the manager reports a lockout, the unlock time. The
 * PinManager is injected in onCreate, before onResume uses it.
 */
package com.dramefen.mypasswords.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;
import com.dramefen.mypasswords.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.Executor;

public class LoginFragment extends Fragment {
    @BindView(R.id.login_dialog) View mLoginDialog;
    @BindView(R.id.lock_screen) View mLockScreen;
    @BindView(R.id.pin) EditText mPin;
    @BindView(R.id.biometric) View mBiometric;
    @BindView(R.id.login_error) View mLoginError;
    @BindView(R.id.submit) View mSubmit;
    @BindView(R.id.unlock_time) TextView mUnlockTime;
    @BindView(R.id.pin_as_default) CheckBox mPinAsDefault;

    PinManager sessionManager;
    private Unbinder unbinder;
    private SharedPreferences preferences;
    /**
     * Handler() binds to the looper of the thread that creates the fragment, normally the main
     * thread.
     */
    private Handler handler = new Handler();
    // Runs the biometric callbacks on the main thread
    private Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    };

    private void showLockout(Date unlockTime) {
        Context appContext = getActivity().getApplicationContext();
        DateFormat df = android.text.format.DateFormat.getDateFormat(appContext);
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(appContext);
        // Date and time follow the device's locale and 12/24-hour settings, separated by two
        // spaces.
        mUnlockTime.setText(df.format(unlockTime) + "  " + tf.format(unlockTime));
        mLoginDialog.setVisibility(View.GONE);
        mLockScreen.setVisibility(View.VISIBLE);
    }

    private void focusPin() {
        mPin.requestFocus();
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gets focus, so the PIN
        // can be typed at once.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void startBiometricLogin() {
        BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
        promptBuilder.setTitle(getString(R.string.biometric_login));
        promptBuilder.setNegativeButtonText(getString(R.string.login_with_pin));
        BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(this, mainExecutor,
                new BiometricPrompt.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // The negative button also arrives here as an error, so choosing the PIN
                        // returns to the field. Only the two lockout codes also hide the biometric
                        // button, until the form is shown again.
                        if (errorCode == BiometricPrompt.ERROR_LOCKOUT
                                || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT)
                            mBiometric.setVisibility(View.GONE);
                        focusPin();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        sessionManager.unlock();
                        getActivity().finish();
                    }

                });

        biometricPrompt.authenticate(promptInfo);
    }

    private void showLoginForm() {
        mLoginError.setVisibility(View.INVISIBLE);
        mLockScreen.setVisibility(View.GONE);
        mLoginDialog.setVisibility(View.VISIBLE);
        mPin.setText("");
        mBiometric.setVisibility(sessionManager.isBiometricAvailable() ?
                View.VISIBLE : View.GONE);
        // The preference defaults to true, so biometrics start automatically until the user picks
        // the PIN as default in onSubmit.
        boolean preferBiometric = preferences.getBoolean("PREF_BIOMETRIC", true);
        if (sessionManager.isBiometricAvailable() && preferBiometric) {
            // The PIN-as-default box is offered only on the biometric path; onSubmit reads this
            // visibility to decide whether to store the choice.
            mPinAsDefault.setVisibility(View.VISIBLE);
            startBiometricLogin();
        } else {
            mPinAsDefault.setVisibility(View.INVISIBLE);
            focusPin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Submit the PIN when Enter is released
        mPin.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                // Enter with an empty PIN returns false, so the key is not consumed. Matching
                // ACTION_UP alone keeps one press from submitting twice.
                if (mPin.getText().length() > 0) {
                    onSubmit(view);
                    return true;
                }
            }
            return false;
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getActivity().getApplicationContext())
                .getAppComponent().inject(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a lockout that began while the screen was away is shown on
        // return.
        if (sessionManager.isLockedOut())
            showLockout(new Date(sessionManager.getUnlockTime()));
        else
            showLoginForm();
    }

    @OnClick(R.id.biometric)
    public void loginWithBiometrics(View v) {
        startBiometricLogin();
    }

    @OnTextChanged(R.id.pin)
    public void onPinChanged(CharSequence text) {
        mLoginError.setVisibility(View.INVISIBLE);
        // Submit stays disabled while the field is empty, which matches the key listener's empty
        // check.
        mSubmit.setEnabled(text.length() > 0);
    }

    @OnClick(R.id.submit)
    public void onSubmit(View view) {
        boolean preferPin =
                mPinAsDefault.getVisibility() == View.VISIBLE && mPinAsDefault.isChecked();
        // The preference is written before the PIN is checked, so it is saved even when the PIN is
        // wrong.
        if (preferPin)
            preferences.edit().putBoolean("PREF_BIOMETRIC", false).apply();
        // A wrong PIN shows the lockout screen if the manager now reports a lockout, and otherwise
        // the inline error.
        if (sessionManager.checkPin(mPin.getText().toString())) {
            getActivity().finish();
        } else if (sessionManager.isLockedOut())
            showLockout(new Date(sessionManager.getUnlockTime()));
        else mLoginError.setVisibility(View.VISIBLE);
    }
}
