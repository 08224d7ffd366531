/*
 * Backs a RecyclerView whose rows change with an edit mode. In ADD mode each row is a tappable
 * selectable row with a selected or deselected icon. In other modes each row has a delete icon,
 * shown only in REMOVE mode. An empty list shows one placeholder row. The mode picks both the view
 * type in getItemViewType and the placeholder text from modeTitles. Taps go to the
 * ItemActionListener with position and bound item, and selection state lives on the Item objects,
 * where getSelectedCount and getSelectedIds read it back.
 */
package com.dramefen.mypasswords.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.EditAction;
import com.dramefen.mypasswords.model.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemListAdapter
        extends PlaceholderListAdapter<ItemListAdapter.ItemViewHolder> {

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        protected ItemActionListener listener;
        public TextView titleView;
        /**
         * Set on every bind, so click handlers report whichever item the recycled row currently
         * shows.
         */
        protected Item item;

        public ItemViewHolder(View rootView,
                              ItemActionListener listener) {
            super(rootView);
            this.listener = listener;
            this.titleView = rootView.findViewById(android.R.id.text1);
        }

    }

    /**
     * Row used in ADD mode; the whole row is the click target.
     */
    static class SelectableViewHolder extends ItemViewHolder implements View.OnClickListener {

        public View deselectedIcon;
        public View selectedIcon;

        public SelectableViewHolder(View rootView, ItemActionListener listener) {
            super(rootView, listener);
            this.deselectedIcon = rootView.findViewById(R.id.deselected_icon);
            this.selectedIcon = rootView.findViewById(R.id.selected_icon);
            rootView.setOnClickListener(this);
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onClick(View view) {
            // Flashes the tapped row from light gray back to the platform light background over
            // 300 ms.
            ObjectAnimator anim = ObjectAnimator
                    .ofObject(view, "backgroundColor",
                            new ArgbEvaluator(), Color.LTGRAY,
                            ContextCompat.getColor(view.getContext(), android.R.color.background_light));
            anim.setDuration(300);
            anim.start();
            // The adapter does not change the item's selection itself; it only reports the
            // position and the bound item.
            listener.onItemSelected(getAdapterPosition(), item);
        }
    }

    static class RemovableViewHolder extends ItemViewHolder implements View.OnClickListener {

        public View deleteIcon;

        public RemovableViewHolder(View rootView, ItemActionListener listener) {
            super(rootView, listener);
            this.deleteIcon = rootView.findViewById(R.id.delete_icon);
            // Only the delete icon, not the whole row, triggers removal.
            deleteIcon.setOnClickListener(this);
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onClick(View view) {
            listener.onItemRemoved(getAdapterPosition(), item);
        }
    }

    public interface ItemActionListener {

        /**
         * Item selected event handler
         *
         * @param positionId the item's position ID
         * @param item the item selected
         */
        void onItemSelected(int positionId, Item item);

        /**
         * Item removed event handler
         *
         * @param positionId the item's position ID
         * @param item the item removed
         */
        void onItemRemoved(int positionId, Item item);
    }

    /**
     * Starts in DEFAULT, where rows use the removable layout with the delete icon hidden.
     */
    private EditAction mode = EditAction.DEFAULT;
    private ItemActionListener listener;
    /**
     * Keyed by EditAction.getValue() and supplies the placeholder text per mode; a mode without an
     * entry yields null placeholder text.
     */
    private Map<Integer, String> modeTitles;

    public ItemListAdapter(List<Item> items,
                           ItemActionListener listener, Map<Integer, String> modeTitles) {
        // The initial placeholder text comes from the DEFAULT entry, matching the initial mode.
        super(items, modeTitles.get(EditAction.DEFAULT.getValue()));
        this.listener = listener;
        this.modeTitles = modeTitles;
    }

    public void setMode(EditAction mode, boolean renderNow) {
        this.mode = mode;
        setPlaceholderText(modeTitles.get(mode.getValue()));
        // With false, existing rows keep their old view type and icons until the caller triggers a
        // refresh itself.
        if (renderNow) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int index) {
        Item item = items.get(index);
        holder.item = item;
        holder.titleView.setText(item.getText());
        // View type 3 is the removable row; INVISIBLE rather than GONE keeps the icon's space so
        // the row text does not shift between modes.
        if (holder.getItemViewType() == 3) {
            RemovableViewHolder removableHolder = (RemovableViewHolder)holder;
            int newVisibility = mode == EditAction.REMOVE ? View.VISIBLE : View.INVISIBLE;
            if (removableHolder.deleteIcon.getVisibility() != newVisibility) {
                removableHolder.deleteIcon.setVisibility(newVisibility);
            }
        } else if (holder.getItemViewType() == 2) {
            // View type 2 shows exactly one of the two icons: selectedIcon for selected items,
            // deselectedIcon for the rest; the placeholder type only gets its text.
            SelectableViewHolder selectableHolder = (SelectableViewHolder) holder;
            int newSelectedVisibility = holder.item.isSelected() ? View.VISIBLE : View.GONE;
            if (selectableHolder.selectedIcon.getVisibility() != newSelectedVisibility) {
                selectableHolder.selectedIcon.setVisibility(newSelectedVisibility);
            }
            int newDeselectedVisibility = holder.item.isSelected() ? View.GONE : View.VISIBLE;
            if (selectableHolder.deselectedIcon.getVisibility() != newDeselectedVisibility) {
                selectableHolder.deselectedIcon.setVisibility(newDeselectedVisibility);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The removable layout is used for every view type other than 0 and 2.
        int layoutId = R.layout.listitem_with_remove;
        if (viewType == 0) {
            layoutId = R.layout.listitem_empty_list_msg;
        } else if (viewType == 2) {
            layoutId = R.layout.listitem_with_select;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        if (viewType == 0) {
            // The placeholder row gets no listener since it takes no clicks.
            return new ItemViewHolder(view, null);
        }
        if (viewType == 2) {
            return new SelectableViewHolder(view, listener);
        }
        return new RemovableViewHolder(view, listener);
    }

    /**
     * Gets the number of items that are selected.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        for (Item item: items) {
            if (item.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    public void removeAt(int position) {
        // position must be a valid index into items, else List.remove throws
        // IndexOutOfBoundsException; notifyItemRemoved lets RecyclerView animate just that row
        // out.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void refreshAt(int position) {
        // Rebinds one row, for example after its Item's selected flag changed, so the icons are
        // recomputed.
        notifyItemChanged(position);
    }

    public List<String> getSelectedIds() {
        // Ids come back in list order, and the list is empty when nothing is selected.
        List<String> selected = new ArrayList<>();
        for (Item item: items) {
            if (item.isSelected()) {
                selected.add(item.getId());
            }
        }
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        // hasItems comes from the base adapter; when false every position is the placeholder type
        // whatever the mode. Example: with items, mode ADD gives 2, while REMOVE or DEFAULT give
        // 3.
        if (!hasItems) {
            // empty list
            return 0;
        }
        if (EditAction.ADD == mode) {
            return 2;
        }
        return 3;
    }
}
