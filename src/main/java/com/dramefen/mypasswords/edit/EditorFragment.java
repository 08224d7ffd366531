/*
 * Shows the editable form for one password record and acts as the EditorView for the presenter. In
 * onCreate the fragment takes the presenter from the activity's injector and attaches to it.
 * onCreateView then asks the presenter to load the record named by the "_id" argument and fills
 * the fields, or restores the label and presenter state after recreation. The presenter reads form
 * snapshots through getEntry and drives dialogs, the label text and the final result through the
 * EditorView methods. Label changes come back through dialogs the fragment opens but whose
 * callbacks land in EditorActivity.
 */
package com.dramefen.mypasswords.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.PasswordRecord;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;
import com.dramefen.mypasswords.ui.AccountSettingsFragment;
import com.dramefen.mypasswords.ui.ConfirmDialogFragment;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.MessageDialogFragment;

// An editor letting user update the label, user name, account name and password.
public class EditorFragment extends AccountSettingsFragment implements EditorView {
    private Unbinder unbinder;

    EditorPresenter presenter;

    @BindView(R.id.editor_toolbar) Toolbar toolbar;
    @BindView(R.id.edit_account) EditText  editAccount;
    @BindView(R.id.edit_user_id) EditText editUserId;
    @BindView(R.id.edit_password) EditText editPassword;
    @BindView(R.id.edit_notes) EditText editNotes;
    @BindView(R.id.labels_spinner) TextView labelSpinner;

    /**
     * A create flag of true (no "_id" argument) gives the "create" title; otherwise the title is
     * "edit".
     */
    private void setupToolbar(boolean create) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(create ? R.string.create : R.string.edit);
        toolbar.setNavigationOnClickListener((v) -> {
            // Close with unsaved changes shows the warning dialog. Otherwise the activity's back
            // handling runs, which goes through the presenter and ends with returnResult.
            if (presenter.isDirty(getEntry()))
                showDirtyWarning();
            else
                getActivity().onBackPressed();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing argument bundle or a missing "_id" both give a null guid, which the presenter
        // treats as a new, empty record.
        String guid = (args == null) ? null : args.getString("_id");
        // The record is loaded on every view creation, so presenter.getEntry() is ready for the
        // field fill below and for onPrepareOptionsMenu.
        presenter.loadEntry(guid);

        View view = inflater.inflate(R.layout.fragment_editor, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The title is cleared before the toolbar becomes the action bar, and setupToolbar sets
        // the real title afterwards.
        toolbar.setTitle("");
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // After recreation the EditText views restore their own text, but a TextView does not, so
        // the label comes from the "category" key written in onSaveInstanceState().
        if (savedInstanceState == null) {
            PasswordRecord entry = presenter.getEntry();
            editAccount.setText(entry.getName());
            editUserId.setText(entry.getUsername());
            editPassword.setText(entry.getPassword());
            editNotes.setText((entry.getNotes()));
            labelSpinner.setText(entry.getLabel());
        }
        else {
            String label = savedInstanceState.getString("category");
            labelSpinner.setText(label);
            // This runs after loadEntry, so the saved "cat_id" and "event" values overwrite the
            // category id loaded from the record.
            presenter.restoreState(savedInstanceState);
        }

        // It is called after binding because it uses the bound toolbar view.
        setupToolbar(guid == null);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        PlainRecord entry = presenter.getEntry();
        // A record with no id has never been stored, so there is nothing to delete and the delete
        // action is hidden.
        if (entry.getId() == null)
            menu.findItem(R.id.edit_delete).setVisible(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.editor_toolbar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_delete:
                showDeleteAccountConfirm();
                return true;
            case R.id.edit_save:
                // Text fields are trimmed, so "  mail " is saved as "mail". The label text is
                // taken as shown. The presenter sets the label id itself from its current category
                // selection.
                PlainRecord entry = new PlainRecord.Builder()
                        .setName(editAccount.getText().toString().trim())
                        .setUsername(editUserId.getText().toString().trim())
                        .setPassword(editPassword.getText().toString().trim())
                        .setNotes(editNotes.getText().toString().trim())
                        .setLabel(labelSpinner.getText().toString())
                        .build();
                presenter.saveEntry(entry);
                return true;

            default:
                // Unhandled items return false so other menu handlers can process them.
                return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The label is stored under "category" because the TextView does not restore its text,
        // while the presenter saves "cat_id" and "event" into the same bundle.
        outState.putString("category", labelSpinner.getText().toString());
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only works after the activity's onCreate has built the component, which
        // EditorActivity does before its super.onCreate.
        EditorInjector component = ((EditorActivity) getActivity()).getComponent();
        component.inject(this);

        // The presenter calls back into this view until onDetach detaches it.
        presenter.attachView(this);
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView nulls the bound view fields and clears their click
        // listeners.
        unbinder.unbind();
    }

    @Override
    public void showDirtyWarning() {
        ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder();
        builder.setMessageResId(R.string.dirty_warning);
        builder.setPositiveText(R.string.stay);
        builder.setNegativeText(R.string.leave);
        ConfirmDialogFragment f = builder.build();
        // The dialog's stay/leave answers arrive in EditorActivity.onPositive and onNegative.
        f.show(getFragmentManager(), null);
    }

    @Override
    public void showError(String error) {
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        // An existing dialog with the same error-code tag is found first, so repeated errors of
        // one kind share a tag.
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag(error);
        if (d == null) {
            // "account_blank" picks the blank-name message; any other code, such as "dup_account",
            // picks the duplicate-name message.
            int msg_id = error.equals("account_blank") ?
                    R.string.no_account_name : R.string.dup_account_name;
            d = MessageDialogFragment.newWithMessageId(R.string.invalid_input, msg_id);
        }
        d.show(fm, error);
    }

    @Override
    public void showLabelDialog() {
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag(
                "edit_label_dialog");
        // A new label dialog is created only when none is already registered under
        // "edit_label_dialog". Its results reach EditorActivity.onLabelAdded.
        if (dialog == null)
            dialog = EditLabelDialogFragment.newInstance(null);
        dialog.show(fm, "edit_label_dialog");
    }

    @Override
    public void showCategory(SimpleItem item) {
        // Items where SimpleItem.isTextOnly is true clear the label; others show their text
        // content.
        labelSpinner.setText(SimpleItem.isTextOnly(item) ? "" : item.getTextContent());
    }

    @Override
    public PlainRecord getEntry() {
        // It builds the same trimmed snapshot as the save action. The presenter compares it with
        // the loaded record to decide whether the form is dirty.
        return new PlainRecord.Builder()
                .setName(editAccount.getText().toString().trim())
                .setUsername(editUserId.getText().toString().trim())
                .setPassword(editPassword.getText().toString().trim())
                .setNotes(editNotes.getText().toString().trim())
                .setLabel(labelSpinner.getText().toString())
                .build();
    }

    /**
     * Called by EditorActivity when the password generator dialog returns a password.
     */
    public void setPassword(String password) {
        editPassword.setText(password);
    }

    @Override
    public void returnResult(Bundle states) {
        EditorActivity activity = (EditorActivity ) getActivity();
        // The hosting activity sets RESULT_OK with the bundle and finishes.
        activity.returnResult(states);
    }

    @OnClick(R.id.edit_generator)
    public void onGeneratorClick(View view) {
        // The generator dialog reports back to EditorActivity.onPasswordGenerated, which calls
        // setPassword.
        new PwdGeneratorDialogFragment().show(getFragmentManager(), null);
    }

    /**
     * The view argument is unused, so EditorActivity.onCancelled can call this with null. The
     * dropdown's choice reaches EditorActivity.onLabelSelected.
     */
    @OnClick(R.id.labels_spinner)
    public void onSpinnerClick(View view) {
        // custom dialog
        new LabelDropdownDialogFragment().show(getFragmentManager(), null);
    }
}
