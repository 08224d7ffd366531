/*
 * Finds HelpFragment's toolbar and both step TextViews by id in the inflated view and assigns them
 * to its fields, then nulls those fields on unbind.
 */
package com.dramefen.mypasswords.help;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramefen.mypasswords.R;

public class HelpFragment_ViewBinding implements Unbinder {
    private HelpFragment target;

    public HelpFragment_ViewBinding(HelpFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is not of the requested type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.faq_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAutoBackupSteps = Utils.findRequiredViewAsType(source, R.id.auto_backup_conditions, "field 'mAutoBackupSteps'", TextView.class);
        target.mManualSteps = Utils.findRequiredViewAsType(source, R.id.manual_migration_steps, "field 'mManualSteps'", TextView.class);
    }

    @Override
    public void unbind() {
        HelpFragment target = this.target;
        // Because target is nulled just below, unbinding twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAutoBackupSteps = null;
        target.mManualSteps = null;
    }
}
