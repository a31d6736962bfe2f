/*
 * Checks the loading overlay that showLoading puts over a BaseActivity screen. A Robolectric-built
 * screen turns loading on, and the test takes the overlay as the content frame's last child and
 * walks down to its spinner. It asserts that the overlay is visible and that the spinner animates
 * ten frames, then that showLoading(false) makes the same overlay invisible.
 */
package com.alteria.mobilebase.api.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MB-UI: showLoading lays the dimmed overlay with the animated loading frames over the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingOverlayTest {

    /**
     * An empty subclass gives Robolectric a concrete activity to build, because only
     * BaseActivity's behaviour is under test.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void overlayShowsTheLoadingFramesUntilHidden() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        FrameLayout content = (FrameLayout) screen.findViewById(android.R.id.content);

        screen.showLoading(true);
        // Taking the last child relies on showLoading adding the overlay on top of the layout's
        // own views.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        // The spinner is the first child of the overlay's second child, so this lookup breaks if
        // the overlay's child order changes.
        ProgressBar spinner = (ProgressBar) ((ViewGroup) ((ViewGroup) overlay).getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(spinner.getIndeterminateDrawable() instanceof AnimationDrawable);
        assertEquals(10, ((AnimationDrawable) spinner.getIndeterminateDrawable()).getNumberOfFrames());

        screen.showLoading(false);
        // Hiding keeps the overlay in the tree as INVISIBLE, which is why the same reference can
        // be checked again.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
