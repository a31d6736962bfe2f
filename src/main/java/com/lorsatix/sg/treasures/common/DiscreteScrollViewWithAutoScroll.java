/*
 * Extends a discrete carousel view with timer-driven auto-advance and, for
 * HighlightedProductAdapter, wrap-around made by jumping between positions near the two ends. A
 * java.util.Timer fires AutoScrollTask every slideInterval milliseconds, and the task posts a
 * smooth scroll to the next item on the view's thread. Auto-advance runs only while autoScroll is
 * true and slideInterval is positive. It starts on attach and when window focus returns, and it
 * stops on detach, on focus loss or when the user drags. The scroll-state listener restarts the
 * timer once scrolling goes idle and makes the end-of-list jumps.
 */
package com.lorsatix.sg.treasures.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorsatix.sg.treasures.ui.ecommerce.HighlightedProductAdapter;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class DiscreteScrollViewWithAutoScroll extends DiscreteScrollView {

    /**
     * Checked both when scheduling and on every tick; setAutoScroll alone neither starts nor stops
     * the timer, so a later startAutoScroll or stopAutoScroll applies the new value.
     */
    public boolean autoScroll;
    private Timer timer;
    private AutoScrollTask autoScrollTask;
    /**
     * Milliseconds between advances, used as both the first delay and the period; it stays 0 until
     * set, and at 0 or below startAutoScroll schedules nothing.
     */
    private int slideInterval;

    public DiscreteScrollViewWithAutoScroll(Context context) {
        super(context);
        init();
    }

    public DiscreteScrollViewWithAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollViewWithAutoScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Registered from every constructor, so drag, idle and wrap handling is active however the
     * view is created.
     */
    private void init() {
        addScrollStateChangeListener(pageChangeListener);

    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
        }
    }

    /**
     * A cancelled Timer or an already scheduled TimerTask cannot be scheduled again, so both are
     * replaced; the result is a fresh, unscheduled pair that startAutoScroll can use.
     */
    private void resetTimer() {
        cancelTimer();
        autoScrollTask = new AutoScrollTask();
        timer = new Timer();
    }

    /**
     * Each call restarts from a full interval: with 3000, the next advance comes 3 seconds after
     * this call and then every 3 seconds.
     */
    public void startAutoScroll() {
        resetTimer();
        if (autoScroll && slideInterval > 0) {
            timer.schedule(autoScrollTask, slideInterval, slideInterval);
        }
    }

    /**
     * Stopping is just resetting: the old schedule is cancelled and the new task is left
     * unscheduled.
     */
    public void stopAutoScroll() {
        resetTimer();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts the looping adapter at position 2, the lowest position the wrap jumps land on.
        if (getAdapter() instanceof HighlightedProductAdapter) {
            scrollToPosition(2);
        }

        startAutoScroll();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public int getSlideInterval() {
        return slideInterval;
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            resumeAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }


    public void pauseAutoScroll() {
        stopAutoScroll();
    }

    /**
     * Auto-advance is stopped first so the timer cannot start a competing scroll; onScrollEnd
     * restarts it once this scroll settles while autoScroll is set. Exceptions from the scroll are
     * only logged.
     */
    public void resetToSecondPage() {
        stopAutoScroll();
        try {
            smoothScrollToPosition(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restartAutoScroll() {
        startAutoScroll();
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    private class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's thread, so the scroll itself is posted to the view's thread;
            // autoScroll is checked again so clearing the flag stops advancing even before the
            // timer is reset.
            if (autoScroll) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Always one step past the current item; running past either end is
                        // handled by the listener's jumps.
                        smoothScrollToPosition(getCurrentItem() + 1);
                    }
                });

            }
        }
    }

    /**
     * keeps auto scrolling and the looping item positions in step with the scroll state
     */
    DiscreteScrollView.ScrollStateChangeListener pageChangeListener = new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
        @Override
        public void onScroll(float currentItemOffset, int currentItemPosition, int nextItemPosition,
                      @Nullable RecyclerView.ViewHolder currentHolder,
                      @Nullable RecyclerView.ViewHolder nextHolder) {
        }

        @Override
        public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
            if (autoScroll) {
                // A user drag halts the timer; onScrollEnd restarts it when scrolling goes idle.
                if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }

                if (getAdapter() instanceof HighlightedProductAdapter) {
                    // Only done while autoScroll is set. Each jump moves by the item count minus
                    // 6: with 10 items, a scroll starting at 9 jumps to 3 and one starting at 0
                    // jumps to 6.
                    if (getCurrentItem() == (getAdapter().getItemCount() - 1)) {
                        scrollToPosition(3);
                    } else if (getCurrentItem() == 0) {
                        scrollToPosition(getAdapter().getItemCount() - 4);
                    }
                }
            }
        }

        @Override
        public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

            if (autoScroll) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the timer restarts only when no drag or
                // fling is still in progress.
                if (getScrollState() == 0) {
                    startAutoScroll();
                }
            }

            // Unlike onScrollStart, these jumps happen even without autoScroll. With 10 items,
            // settling on 8 jumps to 2 and settling on 1 jumps to 7.
            if (getAdapter() instanceof HighlightedProductAdapter) {
                if (getScrollState() == 0) {
                    if (getCurrentItem() == (getAdapter().getItemCount() - 2)) {
                        scrollToPosition(2);
                    } else if (getCurrentItem() == 1) {
                        scrollToPosition(getAdapter().getItemCount() - 3);
                    }
                }
            }

        }
    };

}
