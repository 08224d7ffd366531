/*
 * Binds a CatsFragment's toolbar and list fields and routes the add button's clicks to
 * fabClickHandler. unbind clears both fields and removes the click listener.
 */
package com.dramefen.mypasswords.category;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramefen.mypasswords.R;

public class CatsFragment_ViewBinding implements Unbinder {
  private CatsFragment target;

  private View fabView;

  public CatsFragment_ViewBinding(final CatsFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.cats_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.cats_list, "field 'mListView'", RecyclerView.class);
    View view;
    // The button is kept in fabView only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.fab_cats, "method 'fabClickHandler'");
    fabView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables it
    // after the previous one, so a quick double tap does not call fabClickHandler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fabClickHandler(v);
      }
    });
  }

  @Override
  public void unbind() {
    CatsFragment target = this.target;
    // A second unbind throws, so onDestroyView() must unbind once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mListView = null;

    // Removing the listener also drops its reference to the fragment.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
