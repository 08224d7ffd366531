/*
 * Hosts the password editor. It builds the editor injector, receives the shared presenter and
 * places EditorFragment in a secured window. Dialog callbacks arrive here and are forwarded either
 * to the presenter (leave, delete, category choice) or to the fragment (generated password,
 * reopening the label dropdown). The presenter ends the editor through returnResult, which sends
 * the result bundle back as RESULT_OK and finishes the activity.
 */
package com.dramefen.mypasswords.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.dramefen.mypasswords.AppComponent;
import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.SimpleItem;
import com.dramefen.mypasswords.ui.ConfirmDeleteDialogFragment;
import com.dramefen.mypasswords.ui.ConfirmDialogFragment;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.PinSecuredActivity;

public class EditorActivity extends PinSecuredActivity implements ConfirmDialogFragment.ConfirmDialogListener, EditLabelDialogFragment.EditLabelListener, ConfirmDeleteDialogFragment.ConfirmDeleteListener, LabelDropdownDialogFragment.LabelSelectListener, PwdGeneratorDialogFragment.PwdGeneratorListener {
    private EditorInjector component;
    private EditorFragment fragment;

    /**
     * Set by EditorActivityInjector during component.inject(this), so it is non-null once onCreate
     * has passed that call.
     */
    EditorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication app = (MyApplication) getApplicationContext();
        AppComponent ac = app.getAppComponent();

        // The component is built and injected before super.onCreate because fragments recreated
        // there fetch it through getComponent().
        EditorInjectorImpl.Builder builder = EditorInjectorImpl.builder();
        builder.appComponent(ac);
        component = builder.build();
        component.inject(this);

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the password form out of screenshots and recent-apps thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_frame);

        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // On a first launch the intent extras, including any "_id" of the record to edit, become
        // the fragment's arguments. After recreation the existing fragment is found again by the
        // "editor_frag" tag instead of adding a second one.
        if (savedInstanceState == null) {
            fragment = new EditorFragment();
            fragment.setArguments(getIntent().getExtras());

            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, "editor_frag");
            ft.commit();
        }
        else fragment = (EditorFragment) fm.findFragmentByTag("editor_frag");
    }

    /**
     * EditorFragment calls this from its own onCreate to inject itself, so it depends on the
     * component assignment above.
     */
    EditorInjector getComponent() {
        return component;
    }

    @Override
    public void onPositive(DialogInterface dialog) {
        // Positive is the "stay" button of the unsaved-changes warning, so it only closes the
        // dialog.
        dialog.cancel();
    }

    @Override
    public void onNegative(DialogInterface dialog) {
        // Negative is "leave": the dialog is cancelled and the presenter returns the current event
        // flags without saving.
        dialog.cancel();
        presenter.onLeaveConfirmed();
    }

    @Override
    public void onLabelSelected(SimpleItem item) {
        presenter.selectCategory(item);
    }

    @Override
    public void onLabelAdded(String id, String label) {
        presenter.onCategoryAdded(id, label);
    }

    @Override
    public void onLabelRenamed(String new_name) {
    }

    @Override
    public void onConfirm() {
        // Called when the delete confirmation is accepted. The presenter deletes the record and
        // finishes with the event flags.
        presenter.deleteEntry();
    }

    @Override
    public void onBackPressed() {
        // The presenter either shows the dirty warning or returns the result itself. Default back
        // handling runs only if it reports false.
        if (! presenter.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onCancelled() {
        // Passing null is fine because the click handler ignores its view and just reopens the
        // label dropdown.
        fragment.onSpinnerClick(null);
    }

    /**
     * The bundle carries the "event" flags and, for a newly added record, "new_entry_id" back to
     * the caller.
     */
    public void returnResult(Bundle states) {
        Intent data = new Intent();
        data.putExtras(states);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPasswordGenerated(String pwd) {
        // The generated password replaces the password field's text; it is not saved until the
        // user saves.
        fragment.setPassword(pwd);
    }
}
