// Stand-in for discrete-scrollview (com.yarolegovich:discrete-scrollview), DiscreteScrollView: a
// RecyclerView that shows one item at a time, snapping the nearest item to the centre, and tells
// its listeners when a scroll starts, moves and ends on an item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayoutManager layoutManager;
    private int currentItem;
    private int lastScrollState = SCROLL_STATE_IDLE;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    /** Orientation is named in full: RecyclerView's own Orientation annotation would hide it. */
    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        // The argument is ignored here and the layout always stays horizontal, while the library
        // applies the orientation passed in.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        super.scrollToPosition(position);
    }

    /** One item takes itemTransitionTimeMillis; a longer way takes as many times that. */
    @Override
    public void smoothScrollToPosition(int position) {
        final int items = Math.max(1, Math.abs(position - currentItem));
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                View child = getChildCount() > 0 ? getChildAt(0) : null;
                int itemSize = child != null && child.getWidth() > 0 ? child.getWidth() : Math.max(1, dx / items);
                return Math.max(1, itemTransitionTimeMillis * dx / itemSize);
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    /** A scroll starts when the view leaves the idle state and ends when it settles on an item. */
    @Override
    @SuppressWarnings("unchecked")
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        boolean started = lastScrollState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE;
        boolean ended = lastScrollState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE;
        lastScrollState = state;
        if (ended) {
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                currentItem = getChildAdapterPosition(snapView);
            }
        }
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        if (holder == null || !(started || ended)) {
            return;
        }
        for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
            if (ended) {
                listener.onScrollEnd(holder, currentItem);
            } else {
                listener.onScrollStart(holder, currentItem);
            }
        }
    }

    /** scrollPosition runs from -1 to 1: how far the centre has moved from the current item. */
    @Override
    @SuppressWarnings("unchecked")
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        ViewHolder current = findViewHolderForAdapterPosition(currentItem);
        if (current == null || current.itemView.getWidth() == 0) {
            return;
        }
        float centre = getWidth() / 2f;
        float itemCentre = (current.itemView.getLeft() + current.itemView.getRight()) / 2f;
        float scrollPosition = Math.max(-1f, Math.min(1f, (centre - itemCentre) / current.itemView.getWidth()));
        int newPosition = scrollPosition > 0 ? currentItem + 1 : currentItem - 1;
        ViewHolder next = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
            listener.onScroll(scrollPosition, currentItem, newPosition, current, next);
        }
    }
}
