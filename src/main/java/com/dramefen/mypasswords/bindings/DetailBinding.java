/*
 * Declares the handles and view-model slot for the record detail screen's data binding. The
 * concrete subclass passes the views to this constructor and implements setViewModel, which stores
 * the model and schedules a rebind so the five text views show its fields.
 */
package com.dramefen.mypasswords.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.dramefen.mypasswords.model.DetailViewModel;

/**
 * Binding for the record detail layout. It shows the name, label, username, password and notes of a
 * DetailViewModel.
 */
public abstract class DetailBinding extends ViewDataBinding {

    public final TextView nameView;

    public final TextView labelView;

    public final TextView usernameView;

    public final TextView passwordView;

    public final TextView notesView;

    /**
     * Set by the implementation's setViewModel and read once at the start of each binding pass.
     */
    protected DetailViewModel viewModel;

    protected DetailBinding(Object bindingComponent, View root, int localFieldCount, ImageView actionCopyPassword, TextView nameView, TextView labelView, TextView usernameView, TextView passwordView, ImageView detailPasswordIcon, Toolbar detailToolbar, TextView notesView) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.labelView = labelView;
        this.usernameView = usernameView;
        this.passwordView = passwordView;
        this.notesView = notesView;
    }

    public abstract void setViewModel(DetailViewModel viewModel);

}
