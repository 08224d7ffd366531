/*
 * Drives the record detail screen from a DetailViewModel through a bitmask of dirty flags.
 * setViewModel and changes to the model's five observable strings each set a bit and ask for a
 * rebind. executeBindings then takes and clears the mask under the object lock, re-attaches
 * listeners to the current model's fields and copies only the flagged values into their TextViews.
 * Slot numbers must agree across onFieldChange, updateRegistration and the bit layout.
 */
package com.dramefen.mypasswords.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.model.DetailViewModel;

public class DetailBindingImpl extends DetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by id rather than by binding tag, with their index in the array from
     * mapBindings: toolbar 7, password icon 8 and copy button 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.detail_toolbar, 7);
        sViewsWithIds.put(R.id.detail_password_icon, 8);
        sViewsWithIds.put(R.id.action_copy_password, 9);
    }

    private final LinearLayout rootLayout;

    private final LinearLayout buttonsLayout;

    /**
     * The bits are 0x1 username, 0x2 label, 0x4 notes, 0x8 name, 0x10 password, 0x20 replaced view model
     * and 0x40 full refresh. All bits start set, so the first pass updates every view.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 10-slot array from the root layout, using sViewsWithIds for slots 7 to
     * 9. The private constructor then casts each slot to its view type.
     */
    public DetailBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root,
                ViewDataBinding.mapBindings(_bindingComponent, _root, 10, sIncludes, sViewsWithIds));
    }

    private DetailBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // A local field count of 5 matches the five observable strings. Ids 0 to 4 are username, label,
        // notes, name and password.
        super(_bindingComponent, _root,
                5,
                (ImageView) _bindings[9],
                (TextView) _bindings[1],
                (TextView) _bindings[5],
                (TextView) _bindings[6],
                (TextView) _bindings[4],
                (ImageView) _bindings[8],
                (Toolbar) _bindings[7],
                (TextView) _bindings[3]
        );
        // The binding tags that let mapBindings find these views are cleared once each view has
        // been captured.
        nameView.setTag(null);
        labelView.setTag(null);
        usernameView.setTag(null);
        passwordView.setTag(null);
        notesView.setTag(null);
        rootLayout = (LinearLayout) _bindings[0];
        rootLayout.setTag(null);
        buttonsLayout = (LinearLayout) _bindings[2];
        buttonsLayout.setTag(null);
        setRootTag(_root);
        // Schedules the first pass, so the views are set even before a model arrives, with null
        // text in that case.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero mask means a pass is still owed. Reading under the lock sees bits set from
        // other threads.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x40 can drop other pending bits without losing anything. Every field mask
            // in executeBindings includes 0x40, so all five views are re-read.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _observable, int fieldId) {
        // The runtime reports the slot given to updateRegistration, so cases 0 to 4 must stay
        // username, label, notes, name and password, matching bits 0x1 to 0x10. Any other slot
        // marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeUsername((ObservableField<String>) _observable, fieldId);
            case 1:
                return onChangeLabel((ObservableField<String>) _observable, fieldId);
            case 2:
                return onChangeNotes((ObservableField<String>) _observable, fieldId);
            case 3:
                return onChangeName((ObservableField<String>) _observable, fieldId);
            case 4:
                return onChangePassword((ObservableField<String>) _observable, fieldId);
        }
        return false;
    }

    private boolean onChangeUsername(ObservableField<String> Username, int fieldId) {
        // fieldId 0 is the only change that marks the username dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLabel(ObservableField<String> Label, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNotes(ObservableField<String> Notes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeName(ObservableField<String> Name, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePassword(ObservableField<String> Password, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 is this binding's view model. Any other id is declined with false.
        switch (variableId) {
            case 2:
                setViewModel((DetailViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of this binding that variable 2 changed, then schedules the pass that
        // reads the new model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and zeroed in one synchronized block. A change that arrives while the
        // views are being set therefore lands in a fresh mask for the next pass instead of being
        // wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so that all fields come from one model even if setViewModel runs meanwhile.
        // With no model, every flagged view is given null.
        DetailViewModel viewModel = this.viewModel;
        String notesGet = null;
        String usernameGet = null;
        String labelGet = null;
        String passwordGet = null;
        String nameGet = null;

        if ((dirtyFlags & 0x7fL) != 0) {
            // Each field mask is that field's own bit plus 0x20 and 0x40. For username this gives 0x01
            // | 0x20 | 0x40 = 0x61.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> username = null;
                if (viewModel != null) {
                    // read viewModel.username
                    username = viewModel.username;
                }
                // Moves slot 0's listener to the current model's username field. A later set() on
                // that field then returns through onFieldChange as slot 0 and sets bit 0x1.
                updateRegistration(0, username);
                if (username != null) {
                    usernameGet = username.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> label = null;
                if (viewModel != null) {
                    // read viewModel.label
                    label = viewModel.label;
                }
                updateRegistration(1, label);
                if (label != null) {
                    labelGet = label.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> notes = null;
                if (viewModel != null) {
                    // read viewModel.notes
                    notes = viewModel.notes;
                }
                updateRegistration(2, notes);
                if (notes != null) {
                    notesGet = notes.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> name = null;
                if (viewModel != null) {
                    // read viewModel.name
                    name = viewModel.name;
                }
                updateRegistration(3, name);
                if (name != null) {
                    nameGet = name.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> password = null;
                if (viewModel != null) {
                    // read viewModel.password
                    password = viewModel.password;
                }
                updateRegistration(4, password);
                if (password != null) {
                    passwordGet = password.get();
                }
            }
        }
        // Each setText reuses its read mask. After a name change the mask is 0x8, which matches
        // only 0x68, so only nameView is reset. After invalidateAll the mask is 0x40, which
        // matches all five.
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, nameGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.usernameView, usernameGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.passwordView, passwordGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.notesView, notesGet);
        }
    }
}
