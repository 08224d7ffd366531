/*
 * Shows the list of categories under a toolbar, with a button that opens the label dialog for a
 * new category. onAttach takes the host as the item click listener, onCreate injects the shared
 * presenter and registers this fragment as its list view, and onCreateView fills the adapter from
 * getCategories. The presenter later calls showCategories after adds, renames and deletes, and
 * onDetach unregisters the fragment.
 */
package com.dramefen.mypasswords.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.ui.EditLabelDialogFragment;
import com.dramefen.mypasswords.ui.SimpleItemAdapter;

import java.util.List;

public class CatsFragment extends Fragment implements CatsView {

    private Unbinder unbinder;
    private SimpleItemAdapter adapter;
    private SimpleItemAdapter.ItemClickListener listener;

    CategoryPresenter presenter;

    @BindView(R.id.cats_toolbar) Toolbar mToolbar;
    @BindView(R.id.cats_list) RecyclerView mListView;

    /* LifeCycle Methods */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_cats, container, false);
        unbinder = ButterKnife.bind(this, view);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Navigation finishes the activity directly instead of going through onBackPressed, and
        // finish sends the event flags as the result.
        mToolbar.setNavigationOnClickListener(l -> getActivity().finish());

        // listener is set in onAttach, which runs before onCreateView, so it is not null here.
        adapter = new SimpleItemAdapter(presenter.getCategories(), listener,
                        getString(R.string.empty_cats_list_msg));
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ItemClickListener fails at once with a RuntimeException.
        if (context instanceof SimpleItemAdapter.ItemClickListener) {
            listener = (SimpleItemAdapter.ItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RecyclerViewAdapter.OnClickListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showCategories(List<Item> items) {
        // The presenter calls this after a category is added, renamed or deleted.
        adapter.setItems(items);
    }


    @Override
    public void onDetach() {
        // Clears the presenter's list reference, so later category changes no longer redraw this
        // fragment.
        presenter.detachListView();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatsActivity activity = (CatsActivity) getActivity();
        CatsComponent component = activity.getComponent();
        component.inject(this);
        // Registering here lets the presenter redraw this list after category changes.
        presenter.attachListView(this);
    }

    @OnClick(R.id.fab_cats)
    public void fabClickHandler(View source) {
        // A null item opens the dialog for a new category.
        EditLabelDialogFragment dialog = EditLabelDialogFragment.newInstance(null);
        dialog.show(getFragmentManager(), null);
    }

}
