/*
 * Hosts the category list and category detail panes around one CategoryPresenter, injected from a
 * component this activity builds in onCreate. List clicks, label dialogs and delete confirmations
 * arrive here and are forwarded to the presenter. Back presses leave ADD or REMOVE mode before
 * leaving the screen. The event flags, the mode and, in ADD mode, the selected ids are saved with
 * the instance state and restored after the layout is set, and finish returns the event flags to
 * the caller under the extra "event".
 */
package com.dramefen.mypasswords.category;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dramefen.mypasswords.AppComponent;
import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.EditAction;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.ui.ConfirmDeleteDialogFragment;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.SimpleItemAdapter;
import com.dramefen.mypasswords.ui.TwoPaneActivity;

import java.util.ArrayList;

public class CatsActivity extends TwoPaneActivity
                        implements CatsActivityCallbacks,
                        SimpleItemAdapter.ItemClickListener,
                        EditLabelDialogFragment.EditLabelListener,
                        ConfirmDeleteDialogFragment.ConfirmDeleteListener {

    CategoryPresenter presenter;
    private CatsComponent component;

    /**
     * Both fragments call this from onCreate to inject themselves; it is null until this
     * activity's onCreate builds the component.
     */
    CatsComponent getComponent() {
        return component;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // A fresh start keeps the presenter's DEFAULT mode and zero events.
        if (savedInstanceState != null) {
            super.restoreState(savedInstanceState);
            presenter.setEvents(savedInstanceState.getInt("key_result_events"));
            EditAction mode = EditAction.fromValue(savedInstanceState.getInt("key_list_mode"));
            // setMode also sets the matching title. In ADD mode the saved ids are kept for the
            // detail fragment's restoreSelection and onPrepareOptionsMenu.
            presenter.setMode(mode);
            if (EditAction.ADD == mode) {
                presenter.setPreselectedIds(
                        savedInstanceState.getStringArrayList("key_selected_ids"));
            }
        }
    }

    /* Category list item selected */
    @Override
    public void onItemClick(Item item) {
        presenter.openCategory(item.getId());
    }

    @Override
    public void onLabelAdded(String id, String label) {
        presenter.onCategoryAdded(id, label);
    }

    @Override
    public void onLabelRenamed(String label) {
        presenter.onCategoryRenamed(label);
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Reuses a fragment the manager already holds under this tag, for example after a restore,
        // so a second copy is not created. Any tag other than "list_frag" yields the detail
        // fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = tag.equals("list_frag") ? new CatsFragment() : new CategoryFragment();
        }
        return fragment;
    }

    /**
     * Send the recorded edit events back to the calling activity in an Intent.
     */
    @Override
    public void finish() {
        Bundle extras = new Bundle();
        // The result is always RESULT_OK, carrying every bit set over the activity's life,
        // including restored bits; for example, a delete contributes 0x30.
        extras.putInt("event", presenter.getEvents());
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onConfirm() {
        presenter.deleteCategory();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onBackPressed() {
        // In the detail pane, back first returns ADD or REMOVE mode to DEFAULT; only in DEFAULT
        // mode, or outside the detail, does it leave.
        if (isInDetail() && presenter.getMode() != EditAction.DEFAULT) {
            presenter.setMode(EditAction.DEFAULT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component is built and injected before super.onCreate. Fragments restored there
        // fetch it through getComponent().
        AppComponent appComponent = ((MyApplication) getApplicationContext()).getAppComponent();
        DaggerCategoryComponent.Builder builder = DaggerCategoryComponent.builder();
        builder.appComponent(appComponent);
        component = builder.build();
        // Sets presenter, which setDetailPane, setCompletionListener and restoreState below all
        // need.
        component.inject(this);

        super.onCreate(savedInstanceState);
        setDetailPane(presenter);
        presenter.setCompletionListener(this);
        setContentView(R.layout.activity_cats);
        // Restoring runs after the detail pane and completion listener are set, and updatePanes
        // lays out the panes afterwards.
        restoreState(savedInstanceState);
        updatePanes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_result_events", presenter.getEvents());
        outState.putInt("key_list_mode", presenter.getMode().getValue());
        // Selected ids are saved only in ADD mode, matching what restoreState reads back.
        // getSelectedIds asks the attached CategoryView's adapter.
        if (presenter.getMode() == EditAction.ADD) {
            outState.putStringArrayList("key_selected_ids",
                    (ArrayList<String>) presenter.getSelectedIds());
        }
    }
}
