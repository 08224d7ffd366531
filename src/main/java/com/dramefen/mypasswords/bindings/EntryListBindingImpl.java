/*
 * Binds the entry list toolbar's title to the title field of an ObservableItem. Setting the view
 * model or changing its title sets a dirty bit and asks for a rebind. executeBindings then takes
 * and clears the mask under the lock, re-attaches the listener to the current model's title and
 * sets the toolbar text.
 */
package com.dramefen.mypasswords.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.ObservableItem;

public class EntryListBindingImpl extends EntryListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list view is looked up by id and placed at index 2 of the array that mapBindings
        // fills.
        sViewsWithIds.put(R.id.entries_in_cat, 2);
    }

    private final LinearLayout rootLayout;

    /**
     * The bits are 0x1 for a title change, 0x2 for a replaced view model and 0x4 for a full
     * refresh. Starting with all bits set means a pass is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public EntryListBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root,
                ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private EntryListBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // A single local field slot, slot 0, watches the title.
        super(_bindingComponent, _root,
                1,
                (Toolbar) _bindings[1],
                (RecyclerView) _bindings[2]
        );
        toolbar.setTag(null);
        rootLayout = (LinearLayout) _bindings[0];
        rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing. Bit 0x4 alone is enough because the mask in executeBindings()
            // includes it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) _observable, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 1 is this binding's view model. Any other id is declined with false.
            case 1:
                setViewModel((ObservableItem) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ObservableItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and cleared under the lock, so a title change during the pass
        // sets a new bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableItem viewModel = this.viewModel;
        String titleGet = null;

        // All three bits lead to the same read because the title is the only bound value. With no
        // model, the toolbar gets a null title.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> title = null;
            if (viewModel != null) {
                // read viewModel.title
                title = viewModel.title;
            }
            // Moves slot 0's listener to the current model's title field, so its later set() calls
            // reach onChangeTitle.
            updateRegistration(0, title);
            if (title != null) {
                titleGet = title.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.toolbar.setTitle(titleGet);
        }
    }
}
