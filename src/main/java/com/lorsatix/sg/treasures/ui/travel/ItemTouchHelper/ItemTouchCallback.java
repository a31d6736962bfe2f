/*
 * Connects RecyclerView drag and swipe gestures to an ItemMoveListener and updates the row visuals
 * while a gesture runs. Long-press dragging and touch swiping are both turned off, so a gesture
 * starts only when other code starts it on the helper, as EditablePlaceAdapter does through
 * DragStartListener on touch-down. Moves are passed to the listener as adapter positions. Rows
 * that implement TravelActionListener get onAccept when a gesture begins and onDismiss in
 * clearView, after their alpha is restored.
 */
package com.lorsatix.sg.treasures.ui.travel.ItemTouchHelper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lorsatix.sg.treasures.ui.travel.adapter.ItemMoveListener;
import com.lorsatix.sg.treasures.ui.travel.listener.TravelActionListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts allow dragging in all four directions and no swiping; any other layout
        // manager gets vertical drags plus start/end swipes.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Refusing a move across view types stops rows of different kinds from swapping; returning
        // false leaves the dragged row where it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Positions are read at move time, so the listener gets the rows' current places after
        // earlier swaps in the same drag.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha falls linearly with swipe distance: on a 1000-pixel-wide row, dX of -250 gives
            // 1 - 250/1000 = 0.75, and it reaches 0 at a full row width.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, meaning a drag or swipe starting, highlights the row; the idle
        // transition is left alone because clearView handles the reset.
        if ((actionState != ItemTouchHelper.ACTION_STATE_IDLE) && (viewHolder instanceof TravelActionListener)) {
            ((TravelActionListener)viewHolder).onAccept();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The swipe branch of onChildDraw may have faded the view, and a recycled view would
        // otherwise keep that faded look.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof TravelActionListener) {
            ((TravelActionListener)viewHolder).onDismiss();
        }
    }
}
