/*
 * Base type for the entry list screen's data binding. It holds the toolbar handle and the
 * ObservableItem whose title the implementation shows in it.
 */
package com.dramefen.mypasswords.bindings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dramefen.mypasswords.model.ObservableItem;

public abstract class EntryListBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    /**
     * Stored by the implementation's setViewModel and read on each binding pass.
     */
    protected ObservableItem viewModel;

    protected EntryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar toolbar, RecyclerView entriesInCat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(ObservableItem viewModel);

}
