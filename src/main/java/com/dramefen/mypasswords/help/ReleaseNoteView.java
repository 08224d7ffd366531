/*
 * A vertical LinearLayout that inflates its own layout and shows one release note as a title above
 * a body. The constructors all chain to the four-argument form, which does the inflation and
 * caches the two child TextViews used by the setters.
 */
package com.dramefen.mypasswords.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramefen.mypasswords.R;

class ReleaseNoteView extends LinearLayout {
    private TextView titleView;
    private TextView bodyView;

    public ReleaseNoteView(Context context) {
        // The shorter constructors pass null attributes and zero style values down to the
        // four-argument constructor.
        this(context, null);
    }

    public ReleaseNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReleaseNoteView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ReleaseNoteView(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
        super(context, attrs, defStyle, defStyleRes);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this view.
        inflater.inflate(R.layout.view_release_note, this);

        // The layout must place the title TextView first and the body TextView second; changing
        // that order breaks these casts.
        titleView = (TextView) getChildAt(0);
        bodyView = (TextView) getChildAt(1);
    }

    public void setBodyText(CharSequence text) {
        bodyView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }
}
