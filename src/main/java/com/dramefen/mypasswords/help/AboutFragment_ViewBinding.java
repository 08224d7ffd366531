/*
 * Finds AboutFragment's toolbar and release-notes container by id in the inflated view and assigns
 * them to its fields, then clears those fields on unbind.
 */
package com.dramefen.mypasswords.help;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramefen.mypasswords.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type, so the layout must contain
        // both views.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.about_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mReleaseNotes = Utils.findRequiredViewAsType(source, R.id.release_notes, "field 'mReleaseNotes'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // Because target is cleared just below, a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mReleaseNotes = null;
    }
}
