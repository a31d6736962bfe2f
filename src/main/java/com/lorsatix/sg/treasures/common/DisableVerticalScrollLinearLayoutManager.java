package com.lorsatix.sg.treasures.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Class DisableVerticalScrollLinearLayoutManager
 * <p>
 * This is to disable scrolling vertically on the RecyclerView that uses it
 */
public class DisableVerticalScrollLinearLayoutManager extends LinearLayoutManager {

    public DisableVerticalScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returning false makes the RecyclerView ignore vertical drags and flings; horizontal
     * scrolling still follows the orientation passed in.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
