/*
 * Binds EditorFragment's fields to views in the inflated layout and routes clicks on the label
 * spinner and the generator button to the fragment's handlers. The constructor does all lookups
 * and fails on any missing view. unbind reverses this and may run only once per binding.
 */
package com.dramefen.mypasswords.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramefen.mypasswords.R;

public class EditorFragment_ViewBinding implements Unbinder {
  private EditorFragment target;

  private View spinnerView;
  private View generatorView;

  public EditorFragment_ViewBinding(final EditorFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.editor_toolbar, "field 'toolbar'", Toolbar.class);
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
    target.editUserId = Utils.findRequiredViewAsType(source, R.id.edit_user_id, "field 'editUserId'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.edit_notes, "field 'editNotes'", EditText.class);
    // One lookup serves both the labelSpinner field and its click handler, and the view is kept so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.labels_spinner, "field 'labelSpinner' and method 'onSpinnerClick'");
    target.labelSpinner = Utils.castView(view, R.id.labels_spinner, "field 'labelSpinner'", TextView.class);
    spinnerView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two
    // dropdowns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onSpinnerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_generator, "method 'onGeneratorClick'");
    generatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onGeneratorClick(p0);
      }
    });
  }

  public void unbind() {
    EditorFragment target = this.target;
    // A second unbind call throws here, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editAccount = null;
    target.editUserId = null;
    target.editPassword = null;
    target.editNotes = null;
    target.labelSpinner = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    spinnerView.setOnClickListener(null);
    spinnerView = null;
    generatorView.setOnClickListener(null);
    generatorView = null;
  }
}
