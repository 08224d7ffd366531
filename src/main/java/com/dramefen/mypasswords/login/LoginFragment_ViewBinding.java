/*
 * Connects LoginFragment's annotated fields and handlers to views in the inflated layout, and
 * undoes this on unbind. The constructor looks up each view by id, failing with the given
 * description when one is missing or of the wrong type. It wires the text watcher and click
 * listeners to the fragment's methods. It keeps the views that carry listeners so unbind can
 * detach them, and unbind then clears every field it set.
 */
package com.dramefen.mypasswords.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramefen.mypasswords.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View pinView;
  private TextWatcher pinWatcher;
  private View biometricView;
  private View submitView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mLoginDialog = Utils.findRequiredView(source, R.id.login_dialog, "field 'mLoginDialog'");
    target.mLockScreen = Utils.findRequiredView(source, R.id.lock_screen, "field 'mLockScreen'");
    view = Utils.findRequiredView(source, R.id.pin, "field 'mPin' and method 'onPinChanged'");
    target.mPin = Utils.castView(view, R.id.pin, "field 'mPin'", EditText.class);
    pinView = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks are required by
    // TextWatcher and do nothing.
    pinWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPinChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pinWatcher);
    view = Utils.findRequiredView(source, R.id.biometric, "field 'mBiometric' and method 'loginWithBiometrics'");
    target.mBiometric = view;
    biometricView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so quick taps do not call the handler
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithBiometrics(v);
      }
    });
    target.mLoginError = Utils.findRequiredView(source, R.id.login_error, "field 'mLoginError'");
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = view;
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit(v);
      }
    });
    target.mUnlockTime = Utils.findRequiredViewAsType(source, R.id.unlock_time, "field 'mUnlockTime'", TextView.class);
    target.mPinAsDefault = Utils.findRequiredViewAsType(source, R.id.pin_as_default, "field 'mPinAsDefault'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginDialog = null;
    target.mLockScreen = null;
    target.mPin = null;
    target.mBiometric = null;
    target.mLoginError = null;
    target.mSubmit = null;
    target.mUnlockTime = null;
    target.mPinAsDefault = null;

    ((TextView) pinView).removeTextChangedListener(pinWatcher);
    pinWatcher = null;
    pinView = null;
    biometricView.setOnClickListener(null);
    biometricView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
