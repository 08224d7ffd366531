/*
 * Shows a single-choice dialog that lists the presenter's categories, with an "unassigned" row at
 * the top and a trailing row drawn from a separate layout. The current category from the presenter
 * decides which row starts checked. Tapping any row passes that row's item to the host's listener
 * and closes the dialog. The host context is captured as the listener in onAttach and released in
 * onDetach. The presenter is injected through the activity component in onCreate, which must
 * happen before onCreateDialog builds the adapter.
 */
package com.dramefen.mypasswords.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.SimpleItem;

import java.util.List;
import java.util.ListIterator;

public class LabelDropdownDialogFragment extends DialogFragment {
    /**
     * Set once in onCreateDialog and read by getView to decide which row shows as checked.
     */
    private int selectedIndex;
    private LabelSelectListener listener;

    /**
     * Package-private so it can be set by injection; onCreateDialog and the adapter constructor
     * both read it.
     */
    EditorPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host Activity must implement LabelSelectListener; any other context fails here
            // as soon as the fragment attaches.
            listener = (LabelSelectListener) context;

        } catch (ClassCastException ex) {
            throw new ClassCastException(context.getClass().getName() + " must implement LabelDropdownDialogFragment.DialogListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to a detached activity.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EditorActivity) getActivity()).getComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceSate) {
        LabelAdapter adapter = new LabelAdapter();
        // A null category id, or one that matches no row, gives 0, which is the "unassigned" row.
        selectedIndex = adapter.indexOfId(presenter.getCategoryId());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The click index is an adapter position, so index 0 delivers the unassigned item and the
        // last index delivers the trailing item.
        builder.setSingleChoiceItems(adapter, selectedIndex, (dialogInterface, i) -> {
            listener.onLabelSelected(adapter.getItem(i));
            dialogInterface.dismiss();
        });

        return builder.create();
    }

    private class LabelAdapter extends BaseAdapter {
        private List<SimpleItem> labels;

        public LabelAdapter() {
            // Rows are added to the very list the presenter returns. Every category therefore
            // moves down one position.
            labels = presenter.getCategories();
            labels.add(0, SimpleItem.ofText(getString(R.string.unassigned), true));
            // Example: with 3 categories the count is 5, laid out as 0 unassigned, 1 to 3
            // categories, and 4 the trailing item.
            labels.add(SimpleItem.emptySelected());
        }

        public int indexOfId(String categoryId) {
            if (categoryId == null)
                return 0;

            for (ListIterator<SimpleItem> iter = labels.listIterator(); iter.hasNext(); ) {
                int index = iter.nextIndex();
                SimpleItem iter_category = iter.next();
                // Items with a null id never match, so a null or unknown category falls through to
                // the final return 0.
                if (iter_category.getId() != null && iter_category.getId().equals(categoryId))
                    return index;
            }

            return 0;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public SimpleItem getItem(int i) {
            return labels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids because the items carry no numeric id.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is type 0 and uses the create-label layout; every other row
            // is type 1. With a count of 5, position 4 is type 0.
            return getCount() - 1 == position ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            // The view type count is 2, so the list recycles a view only into a row of the same
            // type and the inflated layout always matches.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                switch (type) {
                    case 0:
                        convertView = inflater.inflate(R.layout.listitem_create_label, null);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.listitem_label_dropdown, null);
                        break;
                }
            }

            // Type 0 rows get no data bound to them and show their layout exactly as it was
            // inflated.
            switch (type) {
                case 1:
                    CheckedTextView label = convertView.findViewById(R.id.label_text);
                    label.setText(labels.get(position).getTextContent());
                    // The check mark comes from the position rather than from the item, so it
                    // relies on the one-row offset used in indexOfId.
                    label.setChecked(position == selectedIndex);

                    break;
            }

            return convertView;
        }
    }

    public interface LabelSelectListener {
        void onLabelSelected(SimpleItem label);
    }
}
