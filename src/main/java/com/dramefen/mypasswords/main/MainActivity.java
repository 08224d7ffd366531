package com.dramefen.mypasswords.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dramefen.mypasswords.AppComponent;
import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.category.CatsActivity;
import com.dramefen.mypasswords.help.HelpActivity;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.SimpleItem;
import com.dramefen.mypasswords.settings.SettingsActivity;
import com.dramefen.mypasswords.ui.ConfirmDeleteDialogFragment;
import com.dramefen.mypasswords.ui.SimpleItemAdapter;
import com.dramefen.mypasswords.ui.TwoPaneActivity;

import java.util.List;

/**
 * The launcher: the account list and the account detail in a TwoPaneActivity. It opens the other
 * screens and reloads the list on their results.
 */
public class MainActivity extends TwoPaneActivity
                        implements SimpleItemAdapter.ItemClickListener,
                        ConfirmDeleteDialogFragment.ConfirmDeleteListener {

    /**
     * Every screen started for a result answers alike, so one request code serves them all.
     */
    static final int REQUEST_CODE = 1;

    EntryPresenter accountsPresenter;
    private MainInjector component;

    /**
     * Returns the activity's component. The fragments inject themselves from it.
     */
    MainInjector getComponent() {
        return component;
    }

    /**
     * Reloads the list. saveQuery first stores the search query, which refresh filters by while
     * searching.
     */
    private void refreshList() {
        accountsPresenter.saveQuery();
        accountsPresenter.refresh();
    }

    private void showShownCategories() {
        // Row 0 is "unassigned"; the checks are applied only on OK.
        final List<SimpleItem> folders = accountsPresenter.getFolders();
        String[] names = new String[folders.size()];
        boolean[] checked = new boolean[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).getText();
            checked[i] = folders.get(i).getSelected();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.shown_categories)
                .setMultiChoiceItems(names, checked,
                        (dialog, which, isChecked) -> folders.get(which).updateSelected(isChecked))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    accountsPresenter.applyFolderChanges(folders);
                    refreshList();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showHelp(String page) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("key_page", page);
        startActivity(intent);
    }

    /* Account list item selected */
    @Override
    public void onItemClick(Item item) {
        accountsPresenter.saveQuery();
        accountsPresenter.openEntryById(item.getId());
    }

    /* Delete confirmed in the detail pane */
    @Override
    public void onConfirm() {
        accountsPresenter.deleteEntry();
    }

    @Override
    protected Fragment createFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = tag.equals("list_frag") ? new ListFragment() : new EntryFragment();
        }
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_categories:
                startActivityForResult(new Intent(this, CatsActivity.class), REQUEST_CODE);
                return true;
            case R.id.action_shown_categories:
                showShownCategories();
                return true;
            case R.id.action_settings:
                startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_CODE);
                return true;
            case R.id.action_help:
                showHelp("page_help");
                return true;
            case R.id.action_about:
                showHelp("page_about");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Any "event" reloads the list; a new account is then opened, and an open one is read again
     * (a deleted one closes).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data.getIntExtra("event", 0) != 0) {
            refreshList();
            String newId = data.getStringExtra("new_entry_id");
            if (newId != null) {
                accountsPresenter.openEntryById(newId);
            } else if (isInDetail()) {
                accountsPresenter.openEntryById(accountsPresenter.getSelectedId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component is built and injected before super.onCreate. Fragments restored there
        // fetch it through getComponent().
        AppComponent appComponent = ((MyApplication) getApplicationContext()).getAppComponent();
        DaggerMainComponent.Builder builder = DaggerMainComponent.builder();
        builder.appComponent(appComponent);
        component = builder.build();
        component.injectMainActivity(this);

        super.onCreate(savedInstanceState);
        setDetailPane(accountsPresenter);
        accountsPresenter.attachView(this);
        setContentView(R.layout.activity_cats);
        restoreState(savedInstanceState);
        updatePanes();
    }
}
