/*
 * Receives row moves and dismissals, by adapter position, from a touch callback.
 */
package com.lorsatix.sg.treasures.ui.travel.adapter;

public interface ItemMoveListener {
	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
