/*
 * Builds an About screen listing release notes. For each version name it reads the matching string
 * array, joins its entries into bulleted text, and appends a ReleaseNoteView to the container. The
 * toolbar becomes the activity's action bar, and its navigation icon triggers back navigation.
 * ButterKnife binds the views in onCreateView, and they are unbound in onDestroyView.
 */
package com.dramefen.mypasswords.help;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramefen.mypasswords.R;

public class AboutFragment extends Fragment {
    /**
     * This array and featureArrayIds run in parallel: they must keep the same order and length,
     * because the loop indexes both by the length of versionNames.
     */
    private static final String[] versionNames = new String[] {"v3.7", "v3.6", "v3.5", "v3.4"};
    private static final int[] featureArrayIds = new int[] {
            R.array.v3_7_features,
            R.array.v3_6_features,
            R.array.v3_5_features,
            R.array.v3_4_features
    };

    @BindView(R.id.about_toolbar) Toolbar mToolbar;
    @BindView(R.id.release_notes) LinearLayout mReleaseNotes;

    private Unbinder unbinder;

    private void addReleaseNotes() {
        for (int index = 0; index < versionNames.length; index++) {
            ReleaseNoteView release_note = new ReleaseNoteView(getContext());
            release_note.setTitleText(versionNames[index]);

            String[] feature_list = getResources().getStringArray(featureArrayIds[index]);
            CharSequence list = "";
            for (String feature : feature_list) {
                SpannableString line = new SpannableString(feature + "\n");
                // The bullet spans the feature text but not its trailing newline, with a 15 px gap
                // between the bullet and the text.
                line.setSpan(new BulletSpan(15), 0, feature.length(), 0);
                // TextUtils.concat keeps each line's span, whereas plain string concatenation
                // would drop it.
                list = TextUtils.concat(list, line);
            }
            release_note.setBodyText(list);

            // Notes are added in array order, so v3.7 appears first.
            mReleaseNotes.addView(release_note);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this, layout);

        mToolbar.setTitle(R.string.about);
        setHasOptionsMenu(true);

        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        addReleaseNotes();

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; calling it a second time throws.
        unbinder.unbind();
    }
}
