/*
 * Connects FilePickerFragment's toolbar, header text and list fields to views in the inflated
 * layout, by id and expected type. unbind clears the stored target first and then nulls the three
 * fields. A second call therefore finds no target and throws IllegalStateException.
 */
package com.dramefen.mypasswords.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramefen.mypasswords.R;

public class FilePickerFragment_ViewBinding implements Unbinder {
  private FilePickerFragment target;

  public FilePickerFragment_ViewBinding(FilePickerFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.file_picker_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCurrentHeader = Utils.findRequiredViewAsType(source, R.id.current_dir, "field 'mCurrentHeader'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is detected.
    this.target = null;

    target.mToolbar = null;
    target.mCurrentHeader = null;
    target.mRecyclerView = null;
  }
}
