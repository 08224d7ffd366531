/*
 * Base for list adapters that show one placeholder row instead of an empty list. The placeholder
 * is an Item created once and reused. Its text is read from placeholderText on each call, and its
 * comparison and selection calls go to the Items helpers. hasItems marks the placeholder case,
 * both for view types and for isEmpty.
 */
package com.dramefen.mypasswords.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.Items;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaceholderListAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected List<Item> items;
    protected Item placeholder;
    protected String placeholderText;
    protected boolean hasItems;

    PlaceholderListAdapter(List<Item> items, String placeholder) {
        this.items = items;
        this.placeholderText = placeholder;
        this.hasItems = items.size() > 0;
        // The placeholder is added to the list passed in, which this adapter keeps rather than
        // copies.
        if (!hasItems) this.items.add(getPlaceholder());
    }

    private Item getPlaceholder() {
        if (placeholder == null)
            placeholder = new Item() {
                @Override
                public int compareToItem(Item other) {
                    return Items.compareTexts(this, other);
                }

                @Override
                public void toggle() {
                    Items.toggleSelected(this);
                }

                @Override
                public void setSelected(boolean selected) {
                    Items.setSelected(this, selected);
                }

                @Override
                public int compareTo(Item o) {
                    return Items.compareItems(this, o);
                }

                @Override
                public boolean isSelected() {
                    return Items.isSelected(this);
                }

                @Override
                public String getId() {
                    return null;
                }

                @Override
                public String getText() {
                    return placeholderText;
                }
            };
        return placeholder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One type for the whole list: 0 while only the placeholder shows and 1 otherwise, so
        // subclasses can switch layouts on it.
        return hasItems ? 1 : 0;
    }

    public void setPlaceholderText(String placeholder) {
        // The reused placeholder reads this field on each getText, so the new text appears on the
        // next bind. No refresh is triggered here.
        this.placeholderText = placeholder;
    }

    public boolean isEmpty() {
        return !hasItems;
    }

    public void setItems(List<Item> items) {
        // Unlike the constructor, this copies into a new list and leaves the caller's list
        // unchanged.
        this.items = new ArrayList<>();

        // Do not use a placeholder item if there is other content to show
        int numItems = items.size();
        if (numItems > 0)
            this.items.addAll(items);
        else
            this.items.add(getPlaceholder());

        hasItems = numItems > 0;
        notifyDataSetChanged();
    }
}
