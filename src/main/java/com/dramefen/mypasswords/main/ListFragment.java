/*
 * Displays the account list, passes toolbar menu clicks to the host activity and drives search
 * through ListPresenter. It injects itself from MainActivity's component in onAttach. onCreateView
 * then wires the views, attaches itself as the presenter's ListView and asks for a refresh;
 * onDestroyView detaches it again. Expanding the search item starts a search, each text change
 * shows the presenter's filtered items while searching, and collapsing stops it.
 */
package com.dramefen.mypasswords.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.edit.EditorActivity;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.ui.SimpleItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List pane showing the accounts. Row clicks and the toolbar menu go to the hosting MainActivity;
 * the search item filters the list through the presenter.
 */
public class ListFragment extends Fragment implements ListView {

    private SimpleItemAdapter adapter;
    private SearchView searchView;
    private View addButton;

    /**
     * Set by ListFragmentInjector from the activity's component in onAttach.
     */
    ListPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).getComponent().injectListFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // The toolbar keeps its own menu, so the detail pane's toolbar beside it doesn't take it.
        Toolbar toolbar = view.findViewById(R.id.list_toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        // Menu clicks reach the activity's onOptionsItemSelected, where MainActivity opens
        // categories, settings and help.
        toolbar.setOnMenuItemClickListener(requireActivity()::onOptionsItemSelected);

        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                presenter.startSearch();
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                presenter.stopSearch();
                // Returning true lets the search view collapse.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // False leaves submit to the SearchView's default handling; filtering already
                // follows each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Collapsing clears the text after stopSearch; that change is not a search.
                if (presenter.isSearching()) {
                    showItems(presenter.filter(newText));
                }
                return true;
            }
        });

        addButton = view.findViewById(R.id.fab_add);
        // The result reaches MainActivity.onActivityResult, which reloads the list and opens the
        // new account when one is reported.
        addButton.setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(getActivity(), EditorActivity.class), MainActivity.REQUEST_CODE));

        // Starts empty, and the cast makes the host MainActivity the row click listener.
        adapter = new SimpleItemAdapter(new ArrayList<>(0), (MainActivity) getActivity(),
                getString(R.string.empty_accts_list_msg));
        RecyclerView listView = view.findViewById(R.id.accounts_list);
        listView.setAdapter(adapter);

        // attachView and refresh come last, after adapter, searchView and addButton are set, so
        // calls back into this view find them ready.
        presenter.attachView(this);
        presenter.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops the presenter from calling into views that are being torn down.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showItems(List<Item> items) {
        adapter.setItems(items);
    }

    @Override
    public void showEmptyState() {
        adapter.setItems(new ArrayList<>(0));
    }

    @Override
    public String getSearchText() {
        // Valid only after onCreateView has set searchView.
        return searchView.getQuery().toString();
    }

    /**
     * The add button is hidden while searching.
     */
    @Override
    public void setAddButtonVisible(boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
