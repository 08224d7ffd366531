/*
 * Base activity that shows a list fragment and a detail fragment, either one at a time or side by
 * side, as chosen by the has_two_panes boolean resource. The inDetail flag drives both layouts:
 * openDetail and closeDetail set it, enable animation and call updatePanes, and back closes the
 * detail before leaving. The flag and the selected id are saved with instance state. Subclasses
 * provide fragments via createFragment and must call setDetailPane before restoreState, which
 * reopens a saved detail through the pane.
 */
package com.dramefen.mypasswords.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.util.Preconditions;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.main.EntryView;

public abstract class TwoPaneActivity extends PinSecuredActivity implements EntryView {

    private boolean inDetail = false;
    private DetailPane detailPane;
    /**
     * Cleared when state is restored so the rebuilt panes appear without animation; open and close
     * turn it back on.
     */
    protected boolean animated = true;

    @SuppressLint("RestrictedApi")
    protected final void setDetailPane(DetailPane detailPane) {
        // Throws NullPointerException for a null pane, since restoreState and onSaveInstanceState
        // use it without checks.
        Preconditions.checkNotNull(detailPane);
        this.detailPane = detailPane;
    }

    protected abstract Fragment createFragment(String tag);

    private void clearFragments() {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
        final String[] fragmentTags = new String[] { "list_frag", "detail_frag" };
        for (String tag: fragmentTags) {
            Fragment frag = fragmentMgr.findFragmentByTag(tag);
            if (frag != null) {
                fragmentTransaction.remove(frag);
            }
        }
        // commitNow removes the old fragments synchronously, before later pane transactions add
        // fragments again.
        fragmentTransaction.commitNow();
    }

    protected void restoreState(Bundle savedInstance) {
        if (savedInstance != null) {
            // Fragments restored by the framework are dropped so the panes are rebuilt from the
            // saved flag.
            clearFragments();
            animated = false;
            inDetail = savedInstance.getBoolean("in_detail");
            if (inDetail) {
                String id = savedInstance.getString("_id");
                detailPane.showDetail(id);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (inDetail) {
            closeDetail();
        } else {
            // Otherwise, it's just like regular back pages.
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("in_detail", inDetail);
        if (inDetail) {
            state.putString("_id", detailPane.getSelectedId());
        }
    }

    protected final boolean hasTwoPanes() {
        // Read from resources, so the current screen configuration decides the layout.
        return this.getResources().getBoolean(R.bool.has_two_panes);
    }

    protected final void updatePanes() {
        if (hasTwoPanes()) {
            showTwoPanes();
        } else {
            showSinglePane();
        }
    }

    protected void showSinglePane() {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();

        if (animated) {
            if (inDetail) {
                // Entering detail slides the new fragment up; leaving slides the outgoing one
                // down.
                transaction.setCustomAnimations(R.anim.slide_up, 0);
            } else {
                transaction.setCustomAnimations(0, R.anim.slide_down);
            }
        }

        // Hides whichever of the two fragments is not the target, for example the list when
        // inDetail is true.
        Fragment frag = fragmentMgr.findFragmentByTag(inDetail ? "list_frag" : "detail_frag");
        if (frag != null && !frag.isHidden()) {
            transaction.hide(frag);
        }

        // show if not initialized
        final String fragmentTag = inDetail ? "detail_frag": "list_frag";
        Fragment shownFrag = createFragment(fragmentTag);
        // A target not yet added is added to fragment_container; an added but hidden detail
        // fragment gets onConfirm before being shown again.
        if (!shownFrag.isAdded()) {
            transaction.add(R.id.fragment_container, shownFrag, fragmentTag);
        } else if (shownFrag.isHidden()) {
            if (inDetail) {
                ((OnConfirmListener)shownFrag).onConfirm();
            }
            transaction.show(shownFrag);
        }
        // commit is asynchronous, unlike the commitNow in clearFragments.
        transaction.commit();
    }

    protected void showTwoPanes() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        View listPane = findViewById(R.id.list_container);

        Fragment frag = createFragment("list_frag");
        if (!frag.isAdded()) {
            transaction.add(R.id.list_container, frag, "list_frag");
        }
        View detailsPane = findViewById(R.id.details_container);

        if (inDetail) {
            // force animation if detail panel is not added
            if (detailsPane.getVisibility() != View.VISIBLE) {
                // The reveal runs only when the details pane was not visible, so opening detail on
                // an already visible pane just reuses it.
                detailsPane.setVisibility(View.VISIBLE);
                if (animated) {
                    Display display = getWindowManager().getDefaultDisplay();
                    final Point size = new Point();
                    display.getSize(size);
                    // Animates the list pane's width from the display width down to 0 over 300 ms;
                    // on a 1600-pixel-wide display it goes from 1600 to 0.
                    final ValueAnimator animation = ValueAnimator.ofInt(size.x, 0);
                    animation.addUpdateListener(anim -> {
                        listPane.getLayoutParams().width = (Integer)animation.getAnimatedValue();
                        listPane.requestLayout();
                    });
                    animation.setDuration(300L);
                    animation.start();
                }
            }

            final Fragment detailsFrag = createFragment("detail_frag");
            // An already added detail fragment is not replaced; it receives onConfirm instead.
            if (!detailsFrag.isAdded()) {
                transaction.add(R.id.details_container,
                        detailsFrag, "detail_frag");
            } else {
                ((OnConfirmListener)detailsFrag).onConfirm();
            }
        } else if (detailsPane.getVisibility() == View.VISIBLE) {
            // Closing in two-pane mode hides the details pane at once, without animation.
            detailsPane.setVisibility(View.GONE);
        }

        transaction.commit();
    }

    protected final boolean isInDetail() {
        return inDetail;
    }

    @Override
    public void closeDetail() {
        inDetail = false;
        animated = true;
        updatePanes();
    }

    @Override
    public void openDetail() {
        inDetail = true;
        animated = true;
        updatePanes();
    }
}
