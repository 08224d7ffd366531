/*
 * Backs a RecyclerView of plain text rows. Each tapped row briefly flashes and then reports its
 * Item to an ItemClickListener. When the list is empty, the base adapter supplies a placeholder
 * row with the given text.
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
import com.dramefen.mypasswords.model.Item;

import java.util.List;

public class SimpleItemAdapter
        extends PlaceholderListAdapter<SimpleItemAdapter.SimpleViewHolder> {

    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public SimpleViewHolder(View rootView) {
            super(rootView);
            this.textView = rootView.findViewById(android.R.id.text1);
        }

    }

    public interface ItemClickListener {

        /**
         * Item selected event handler
         *
         * @param item the item selected
         */
        void onItemClick(Item item);
    }

    private ItemClickListener listener;

    public SimpleItemAdapter(List<Item> items, ItemClickListener listener,
                             String placeholderText) {
        super(items, placeholderText);
        this.listener = listener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int index) {
        // Each bind sets a fresh listener capturing this position's item, so recycled views report
        // the item they now show.
        final Item item = items.get(index);
        holder.textView.setText(item.getText());
        // hasItems is false for the placeholder row, whose listener is cleared so a recycled view
        // does not keep a handler from an earlier item.
        if (hasItems) {
            holder.textView.setOnClickListener(v -> {
                ObjectAnimator anim = ObjectAnimator
                        .ofObject(v, "backgroundColor",
                                new ArgbEvaluator(), Color.LTGRAY,
                                ContextCompat.getColor(v.getContext(), android.R.color.background_light));
                // The flash runs 500 ms, and the click is reported right away rather than after it
                // ends.
                anim.setDuration(500);
                anim.start();
                listener.onItemClick(item);
            });
        } else {
            holder.textView.setOnClickListener(null);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the empty-list message layout; every other type gets the normal row.
        int layoutId = viewType == 0 ? R.layout.listitem_empty_list_msg : R.layout.listitem;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new SimpleViewHolder(view);
    }
}
