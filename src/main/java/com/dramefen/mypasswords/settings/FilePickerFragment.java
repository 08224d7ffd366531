/*
 * Lets the user browse the device's file system and pick a CSV file, then returns its path to the
 * host activity. navigateTo sets the current directory. refreshList reads that directory through
 * CsvFileFilter and hands FileListAdapter an ordered list: an optional "go up" row, sorted
 * directory names, then sorted file names, along with the directory count. Row clicks go from
 * FileViewHolder through the ProgressCallback listener to onItemClick, which maps the row's view
 * type to moving up, moving down or picking. The current directory path is saved and restored
 * under the "filePath" key.
 */
package com.dramefen.mypasswords.settings;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.importer.CsvTask;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerFragment extends Fragment implements ProgressCallback {
    @BindView(R.id.file_picker_toolbar) Toolbar mToolbar;
    @BindView(R.id.current_dir) TextView mCurrentHeader;
    @BindView(R.id.file_list) RecyclerView mRecyclerView;
    private FileListAdapter adapter;
    private CsvFileFilter fileFilter = new CsvFileFilter();
    /**
     * Directory currently listed. Every row name is resolved against it, and it is saved across
     * recreation.
     */
    private File currentDir;
    private Unbinder unbinder;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_picker, container, false);
        unbinder = ButterKnife.bind(this, view);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow behaves like the system back key and sets no result here.
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        adapter = new FileListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Reopens the directory saved in onSaveInstanceState. Otherwise it starts in CsvTask.csvDir if that exists,
        // else in the external storage root.
        if(savedInstanceState != null) {
            String filePath = savedInstanceState.getString("filePath");
            navigateTo(new File(filePath));
        } else {
            navigateTo(CsvTask.csvDir.exists() ? CsvTask.csvDir :
                       Environment.getExternalStorageDirectory() );
        }
        return view;
    }

    @Override public void onItemClick(int position) {
        String fileOrDir = adapter.getItem(position);
        File file;
        // The view type decides the action. For example, with "go up" shown and two directories,
        // position 0 goes to the parent, positions 1 and 2 open a subdirectory, and position 3
        // picks a file.
        switch(adapter.getItemViewType(position)) {
            case 0:
                // Only reachable away from the root, because type 0 is given to position 0 only
                // then, so the parent is not null.
                file = currentDir.getParentFile();
                break;
            case 1:
                file = new File(currentDir, fileOrDir);
                break;
            case 2:
                // Picking ends the screen: the full path goes back to the starting activity under
                // the "filePath" extra, with RESULT_OK.
                Intent retIntent = new Intent();
                File pickedFile = new File(currentDir, fileOrDir);
                retIntent.putExtra("filePath", pickedFile.getPath());
                getActivity().setResult(Activity.RESULT_OK, retIntent);
                getActivity().finish();
                return;
            default:
                return;
        }
        navigateTo(file);
    }

    private void navigateTo(File file) {
        currentDir = file;
        // A directory with no parent is treated as the root, so no "go up" row is offered there.
        refreshList(currentDir.getParentFile() == null);
        mCurrentHeader.setText(currentDir.getPath());
    }

    private void refreshList(boolean isRoot) {
        List<String> dirs = new ArrayList<>();
        List<String> fileList = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; the list then holds at
        // most the "go up" row.
        File[] filesAndDirs = currentDir.listFiles(fileFilter);
        if(filesAndDirs != null) {
            for(File file : filesAndDirs) {
                if(file.isDirectory()) {
                    dirs.add(file.getName());
                } else if(file.isFile()) {
                    fileList.add(file.getName());
                }
            }
        }
        // Counted before "go up" is inserted, so dirCount is the number of real directories;
        // getItemViewType relies on it to find where files start.
        int dirCount = dirs.size();
        if(dirCount > 0) {
            // Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
            Collections.sort(dirs);
        }
        if(!isRoot) {
            dirs.add(0, getString(R.string.go_up));
        }
        if(fileList.size() > 0) {
            Collections.sort(fileList);
            // Files follow directories in the same list, and the adapter tells them apart only by
            // dirCount.
            dirs.addAll(fileList);
        }
        adapter.updateItems(dirs, isRoot, dirCount);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Unbinding twice throws, so this must pair with the single bind
        // in onCreateView.
        unbinder.unbind();
    }

    /**
     * Keeps readable, non-hidden directories of any name, and readable, non-hidden files whose
     * text after the last dot is exactly "csv". For example "a.b.csv" passes, while "data.CSV" and
     * "readme" do not.
     */
    private static class CsvFileFilter implements FileFilter {
        public boolean accept(File file) {
            if(!file.canRead() || file.isHidden()) {
                return false;
            }
            if(file.isFile()) {
                String filename = file.getName();
                int index = filename.lastIndexOf(".");
                if(-1 == index || !filename.substring(index + 1).equals("csv")) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back.
        outState.putString("filePath", currentDir.getPath());
    }

    /**
     * Holds row names plus the isRoot flag and dirCount, which updateItems sets together. View
     * types are derived from all three, so they must stay in step.
     */
    public static class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
        private List<String> items;
        private boolean isRoot;
        private int dirCount;
        private ProgressCallback listener;

        public FileListAdapter(ProgressCallback listener) {
            items = new ArrayList<>();
            isRoot = false;
            dirCount = 0;
            this.listener = listener;
        }

        @Override public int getItemCount() { return items.size(); }

        @Override public void onBindViewHolder(FileViewHolder holder, int i) {
            final String fileOrDir = items.get(i);
            holder.nameText.setText(fileOrDir);
            // Icon by view type: up arrow, folder or document.
            switch(getItemViewType(i)) {
                case 0:
                    holder.icon.setImageResource(R.drawable.ic_arrow_up_bold_24dp);
                    break;
                case 1:
                    holder.icon.setImageResource(R.drawable.ic_folder_tinted_24dp);
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.ic_description_tinted_24dp);
                    break;
            }
        }

        @Override public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.listitem_file, parent, false);
            return new FileViewHolder(view, listener);
        }

        static class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView nameText;
            private ProgressCallback listener;

            public FileViewHolder(View view, ProgressCallback listener) {
                super(view);
                this.listener = listener;
                icon = view.findViewById(R.id.file_icon);
                nameText = view.findViewById(R.id.file_name);
                view.setOnClickListener(this);
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View v) {
                // Flashes the row from light gray back to the light background over 500 ms, then
                // reports the row's current adapter position to the listener.
                ObjectAnimator animator = ObjectAnimator.ofObject(v, "backgroundColor",
                        new androidx.vectordrawable.graphics.drawable.ArgbEvaluator(), Color.LTGRAY,
                        ContextCompat.getColor(v.getContext(), android.R.color.background_light));
                animator.setDuration(500);
                animator.start();

                listener.onItemClick(getAdapterPosition());
            }
        }

        public String getItem(int position) {
            return items.get(position);
        }

        /**
         * Replaces the content in place and redraws every row. The dirCount passed in excludes the
         * "go up" row, as refreshList counts it.
         */
        public void updateItems(List<String> incomingItems, boolean isRoot, int dirCount) {
            items.clear();
            items.addAll(incomingItems);
            this.isRoot = isRoot;
            this.dirCount = dirCount;
            notifyDataSetChanged();
        }

        /**
         * Type 0 is the "go up" row, type 1 a directory and type 2 a file. Directories occupy
         * positions offset through dirCount + offset − 1, where offset is 1 if "go up" is present.
         * Example: away from the root with dirCount 2, offset is 1, so positions 1 and 2 are
         * directories and 3 onward are files. At the root with dirCount 0, every row is a file.
         */
        @Override public int getItemViewType(int position) {
            if(position == 0 && !isRoot) { return 0; }
            if(dirCount == 0) { return 2; }
            int offset;
            if(!isRoot) offset = 1;
            else offset = 0;
            if(position >= offset && position <= (dirCount + offset - 1)) { return 1; }
            return 2;
        }
    }
}
