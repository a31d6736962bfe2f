package com.lorsatix.sg.treasures.ui.travel.ItemTouchHelper;

import android.support.v7.widget.RecyclerView;

/**
 * Listener for manual initiation of a drag.
 */
public interface DragStartListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
