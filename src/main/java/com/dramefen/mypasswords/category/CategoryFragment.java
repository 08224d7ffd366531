/*
 * Shows the accounts of the open category in a list and lets the user switch between browsing,
 * picking accounts to add and removing accounts, all driven by the mode held in the injected
 * presenter. onCreate injects the presenter, and onCreateView attaches this fragment as the
 * presenter's view and fills the adapter. The presenter then calls back onModeChanged and
 * refreshAccounts as the mode changes or an assignment finishes. The options menu follows the same
 * mode: onCreateOptionsMenu picks the menu resource, and onPrepareOptionsMenu keeps the add item
 * for onItemSelected. onDetach detaches the presenter, so its later results no longer reach this
 * fragment.
 */
package com.dramefen.mypasswords.category;

import static com.dramefen.mypasswords.model.EditAction.ADD;
import static com.dramefen.mypasswords.model.EditAction.DEFAULT;
import static com.dramefen.mypasswords.model.EditAction.REMOVE;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.bindings.EntryListBinding;
import com.dramefen.mypasswords.model.EditAction;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.ui.ConfirmDeleteDialogFragment;
import com.dramefen.mypasswords.ui.DialogUtils;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.ItemListAdapter;
import com.dramefen.mypasswords.ui.OnConfirmListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryFragment extends Fragment
                    implements OnConfirmListener, CategoryView, ItemListAdapter.ItemActionListener {

    private Unbinder unbinder;
    private ItemListAdapter adapter;
    private MenuItem addMenuItem;
    /**
     * Set by CategoryFragmentInjector through CatsComponent, so it must stay package-visible. It
     * is null until onCreate runs the injection.
     */
    CategoryPresenter presenter;

    @BindView(R.id.category_toolbar) Toolbar mToolbar;
    @BindView(R.id.entries_in_cat) RecyclerView mListView;

    /**
     * Uses the back arrow in DEFAULT mode and the close icon in ADD or REMOVE mode. Invalidating
     * the options menu makes onCreateOptionsMenu and onPrepareOptionsMenu run again for the new
     * mode.
     */
    private void updateNavigationIcon() {
        int resId;
        if (presenter.getMode() == EditAction.DEFAULT) {
            resId = R.drawable.ic_arrow_back_white_24dp;
        } else {
            resId = R.drawable.ic_close_white_24dp;
        }
        mToolbar.setNavigationIcon(resId);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Rebuilds ADD mode from the saved ids. The ids go into a set so each lookup is quick, and
     * every item listed for a null category id whose id is in the set is marked selected before
     * the list is shown. The title counts the saved ids, or 0 when there are none; for example,
     * three saved ids give the num_selected string with 3.
     */
    private void restoreSelection() {
        List<String> preselectedIds = presenter.getPreselectedIds();
        if (preselectedIds != null) {
            final Set<String> idSet = new HashSet<>(preselectedIds.size());
            for (String id : preselectedIds) {
                idSet.add(id);
            }
            List<Item> items = presenter.getAccountsIn(null);
            for (Item item : items) {
                if (idSet.contains(item.getId())) {
                    item.setSelected(true);
                }
            }
            adapter.setItems(items);
        }
        int numSelected = (preselectedIds == null) ? 0 : preselectedIds.size();
        presenter.setTitle(getString(R.string.num_selected, numSelected));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attaching also subscribes the presenter's assignment stream, whose results call
        // refreshAccounts on this fragment, so it runs before the adapter exists.
        presenter.attachView(this);
        final EntryListBinding binding = DataBindingUtil.inflate(inflater,
                                        R.layout.fragment_category, container, false);
        final View view = binding.getRoot();
        // The layout binds to the presenter's own title object, the same one that setTitle and
        // onCategoryRenamed change.
        binding.setViewModel(presenter.getCategoryTitle());
        // ButterKnife fills mToolbar and mListView here; they are null before this call, so all
        // toolbar and list setup must follow it.
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Navigation goes through the activity's onBackPressed, which first returns a non-DEFAULT
        // mode to DEFAULT.
        mToolbar.setNavigationOnClickListener(l -> getActivity().onBackPressed());

        // Holds the empty-list messages keyed by mode value: DEFAULT and REMOVE share one text,
        // and ADD has its own.
        Map<Integer, String> emptyViewText = new HashMap<>(3);
        final String defTitle = getString(R.string.no_accts_in_catetory);
        emptyViewText.put(DEFAULT.getValue(), defTitle);
        emptyViewText.put(REMOVE.getValue(), defTitle);
        emptyViewText.put(ADD.getValue(), getString(R.string.no_uncategorized_accts));

        // The adapter starts empty; restoreSelection or refreshAccounts fills it just below.
        adapter = new ItemListAdapter(new ArrayList<>(0), this, emptyViewText);
        mListView.setAdapter(adapter);

        EditAction mode = presenter.getMode();

        // The flag is false here, as in onModeChanged, which passes true only when entering
        // REMOVE.
        adapter.setMode(mode, false);
        // When the mode is already ADD, for example after CatsActivity restored it, the saved
        // selection is applied instead of loading the category's own accounts.
        if (mode == ADD) {
            restoreSelection();
        } else {
            refreshAccounts();
        }
        return view;
    }

    /**
     * Relies on addMenuItem having been set in onPrepareOptionsMenu for ADD mode. The add action stays enabled
     * only while at least one item is selected.
     */
    @Override
    public void onItemSelected(int position, Item item) {
        // The item's flag flips before the count is read, and refreshAt redraws only that row.
        item.toggle();
        adapter.refreshAt(position);
        int numSelected = adapter.getSelectedCount();
        addMenuItem.setEnabled(numSelected > 0);
        // For example, two selected items give the num_selected string with 2.
        presenter.setTitle(getString(R.string.num_selected, numSelected));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId;
        // REMOVE has no menu of its own, so the method returns without inflating anything.
        switch (presenter.getMode()) {
            case ADD:
                menuId = R.menu.add_mode_menu;
                break;
            case DEFAULT:
                menuId = R.menu.category_toolbar_menu;
                break;
            default:
                return;
        }
        inflater.inflate(menuId, menu);
    }

    @Override
    public void onModeChanged(EditAction mode) {
        updateNavigationIcon();
        switch (mode) {
            case REMOVE:
                adapter.setMode(mode, true);
                break;
            case ADD:
                // ADD lists the accounts for a null category id, not those of the open category.
                adapter.setMode(mode, false);
                adapter.setItems(presenter.getAccountsIn(null));
                break;
            case DEFAULT:
            default:
                // DEFAULT reloads the open category's accounts so additions and removals show.
                adapter.setMode(mode, false);
                refreshAccounts();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears mToolbar and mListView, so nothing may touch them until the next
        // onCreateView.
        unbinder.unbind();
    }

    /**
     * In REMOVE mode the row leaves the list at once and the account is assigned to a null
     * category id. With a null id, a successful assignment sends no item on, so the list is not
     * reloaded and the row removed here stays removed.
     */
    @Override
    public void onItemRemoved(int position, Item item) {
        adapter.removeAt(position);
        // Builds a fixed-size list holding the one id.
        List<String> selectedIds = Arrays.asList(item.getId());
        presenter.addAccounts(null, selectedIds);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item;
        switch (presenter.getMode()) {
            case ADD:
                // Kept for onItemSelected, which enables or disables it on each toggle.
                addMenuItem = menu.findItem(R.id.add_action);
                List<String> preselectedIds = presenter.getPreselectedIds();
                // Saved ids exist only after a restore. They set the item's starting state once
                // and are then cleared, so a later menu rebuild leaves the item as onItemSelected
                // last set it.
                if (preselectedIds != null) {
                    addMenuItem.setEnabled(preselectedIds.size() > 0);
                    presenter.clearPreselectedIds();
                }
                break;
            case DEFAULT:
                item = menu.findItem(R.id.remove_accounts);
                // The remove entry is hidden while the list is empty.
                item.setVisible( ! adapter.isEmpty());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_action:
                // The selection must be read before setMode(DEFAULT), because the resulting
                // onModeChanged reloads the adapter with the category's accounts and loses it.
                List<String> selectedIds = adapter.getSelectedIds();
                presenter.setMode(DEFAULT);

                // The ids go to the open category, and the presenter's stream calls
                // refreshAccounts once the repository call succeeds.
                presenter.addAccounts(presenter.getSelectedId(), selectedIds);
                break;
            case R.id.rename_category:
                EditLabelDialogFragment dialog = EditLabelDialogFragment.newInstance(presenter.getCategoryTitle());
                // CatsActivity implements EditLabelListener and ConfirmDeleteListener and passes
                // renames and deletes on to the presenter.
                dialog.show(getFragmentManager(), null);
                break;
            case R.id.delete_category:
                ConfirmDeleteDialogFragment confirmDlg =
                        ConfirmDeleteDialogFragment.newInstance(R.string.delete_category_confirmation);
                confirmDlg.show(getFragmentManager(), null);
                break;
            case R.id.add_accounts:
                presenter.setMode(ADD);
                break;
            case R.id.remove_accounts:
                presenter.setMode(REMOVE);
                break;
            default:
                // Returning false lets the activity or other fragments handle ids this fragment
                // does not know.
                return false;
        }
        return true;
    }

    @Override
    public void onDetach() {
        // Clears the presenter's subscriptions and view reference, so assignment results no longer
        // call into this fragment.
        presenter.detach();
        super.onDetach();
    }

    @Override
    public List<String> getSelectedIds() {
        return adapter.getSelectedIds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreateView reads presenter. It requires the host to be
        // CatsActivity with its component already built.
        CatsActivity activity = (CatsActivity) getActivity();
        CatsComponent component = activity.getComponent();
        component.inject(this);
    }

    @Override
    public void onConfirm() {
        DialogUtils.setConfirmListener(this);
    }

    @Override
    public void refreshAccounts() {
        // Reloads the accounts of the category whose id the presenter's title object holds.
        adapter.setItems(presenter.getAccountsIn(presenter.getSelectedId()));
    }
}
