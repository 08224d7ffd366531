/*
 * Shows the help page by turning two string arrays into numbered step lists inside two TextViews.
 * The numbers are drawn by a custom leading-margin span rather than written into the text. The
 * toolbar becomes the action bar with a back icon, and the ButterKnife bindings are created in
 * onCreateView and released in onDestroyView.
 */
package com.dramefen.mypasswords.help;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramefen.mypasswords.R;

public class HelpFragment extends Fragment {
    @BindView(R.id.faq_toolbar) Toolbar mToolbar;
    @BindView(R.id.auto_backup_conditions) TextView mAutoBackupSteps;
    @BindView(R.id.manual_migration_steps) TextView mManualSteps;

    private Unbinder unbinder;

    /**
     * Reserves a fixed left margin and paints the step number inside it, so wrapped lines stay
     * indented under the text.
     */
    private static class NumberedLeadingMarginSpan implements LeadingMarginSpan {
        private int number;

        public NumberedLeadingMarginSpan(int number) {
            this.number = number;
        }

        @Override
        public int getLeadingMargin(boolean b) {
            // The same 50 px is returned for first and later lines, so every wrapped line lines up
            // with the first.
            return 50;
        }

        @Override
        public void drawLeadingMargin(Canvas canvas, Paint p, int i, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
            // Only the paragraph's first line gets a number; its wrapped lines leave the margin
            // empty.
            if(first) {
                // The paint is shared with the text drawing, so its style is restored after the
                // number is drawn.
                Paint.Style prev_style = p.getStyle();
                p.setStyle(Paint.Style.FILL);
                // Draws at x = 0 with its baseline at bottom minus descent, which puts the number
                // on the first line's baseline.
                canvas.drawText(String.valueOf(number)+".", 0, bottom - p.descent(), p);
                p.setStyle(prev_style);
            }
        }
    }

    private void populateSteps(TextView out, int arrayId) {
        String[] texts = getResources().getStringArray(arrayId);

        int num = 1;
        CharSequence steps = "";
        for (String step : texts) {
            SpannableString line = new SpannableString(step + "\n");
            // Numbering starts at 1 and rises by one per step, giving "1.", "2.", "3." for three
            // entries. The span excludes the newline.
            line.setSpan(new NumberedLeadingMarginSpan(num++), 0, step.length(), 0);
            steps = TextUtils.concat(steps, line);
        }

        out.setText(steps);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_help, container, false);
        unbinder = ButterKnife.bind(this, layout);

        setHasOptionsMenu(true);

        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        populateSteps(mAutoBackupSteps, R.array.auto_backup_conditions);
        populateSteps(mManualSteps, R.array.manual_migration_steps);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone; a second call throws.
        unbinder.unbind();
    }
}
