/*
 * Shows an editable list of SMPlaceList places in one of two modes fixed at construction. In
 * delete mode, rows can be dragged to reorder and removed. In days mode, rows carry plus and minus
 * buttons for a day count kept at 1 or more. The adapter edits the caller's list in place and
 * notifies the hosting activity after each change, so the context must be a
 * TravelFlightNewBookingActivity or the casts in the click handlers throw. Reordering arrives from
 * ItemTouchCallback through onItemMove, and the drag itself is started by the DragStartListener on
 * touch-down.
 */
package com.lorsatix.sg.treasures.ui.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.ui.travel.ItemTouchHelper.DragStartListener;
import com.lorsatix.sg.treasures.ui.travel.TravelFlightNewBookingActivity;
import com.lorsatix.sg.treasures.ui.travel.listener.TravelActionListener;

import java.util.ArrayList;
import java.util.Collections;

public class EditablePlaceAdapter 
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ItemMoveListener {

    /**
     * Shared with the caller; removals and swaps made here change that same list.
     */
    ArrayList<SMPlaceList> places;  
    boolean deletable;
    Context context;
    
    private final DragStartListener dragStartListener;

    public EditablePlaceAdapter(Context context, DragStartListener dragStartListener, ArrayList<SMPlaceList> places, boolean deletable) {
        this.context = context;
        this.dragStartListener = dragStartListener;
        this.places = places;
        this.deletable = deletable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Every row in one adapter uses the same holder type, chosen by deletable, and
    	// getItemViewType isn't overridden, so all rows report the same view type.
    	if (deletable) {
    		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_delete_place_custom_layout, parent, false);
            return new DeletePlaceViewHolder(view);
    	} else {
	        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_add_place_custom_layout, parent, false);
            return new AddPlaceViewHolder(view);
    	}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SMPlaceList item = places.get(position);
        if (holder instanceof DeletePlaceViewHolder) {
            final DeletePlaceViewHolder deleteHolder = (DeletePlaceViewHolder)holder;
            deleteHolder.name.setText(item.getLocNm());
            // Touch-down starts the drag at once, since ItemTouchCallback turns off long-press
            // dragging; returning false lets the event continue to other handlers, such as the
            // delete button's click.
            deleteHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onStartDrag(deleteHolder);
                    }
                    return false;
                }
            });
            deleteHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position rather than the bound one,
                    // because drags may have moved the row; NO_POSITION means the row is being
                    // removed or isn't laid out yet, so the click is ignored.
                    int adapterPosition = deleteHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    places.remove(adapterPosition);
                    // Rebinds every row so the remaining rows' listeners capture their new
                    // positions and items; the activity then recomputes its return date from the
                    // shortened list.
                    notifyDataSetChanged();
                    ((TravelFlightNewBookingActivity)context).updateReturnDate(places);
                }
            });
        } else if (holder instanceof AddPlaceViewHolder) {
            final AddPlaceViewHolder addHolder = (AddPlaceViewHolder)holder;
            addHolder.name.setText(item.getLocNm());
            addHolder.daysText.setText(Integer.toString(item.getDays()));
            // Minus is disabled at 1 day, which keeps the count at 1 or more.
            if (item.getDays() == 1) {
        		addHolder.minusButton.setImageResource(R.drawable.btn_add_minus_disable);
        		addHolder.minusButton.setEnabled(false);
        	} else {
        		addHolder.minusButton.setImageResource(R.drawable.btn_add_minus);
        		addHolder.minusButton.setEnabled(true);
        	}
            addHolder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Example: a count of 1 becomes 2, so minus is re-enabled before the item is
					// updated, the activity is told and all rows rebind.
					int days = item.getDays();
					days += 1;
					if (days == 1) {
                		addHolder.minusButton.setImageResource(R.drawable.btn_add_minus_disable);
                		addHolder.minusButton.setEnabled(false);
                	} else {
                		addHolder.minusButton.setEnabled(true);
                		addHolder.minusButton.setImageResource(R.drawable.btn_add_minus);
                	}
                	item.setDays(days);
					((TravelFlightNewBookingActivity) context).onPlaceDaysIncreased();
                	notifyDataSetChanged();

				}
            });
            addHolder.minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// The guard stops a count of 1 from being decremented; 2 becomes 1 and
					// disables minus again.
					if (item.getDays() > 1) {
						int days = item.getDays();
						days -= 1;
						if (days == 1) {
	                		addHolder.minusButton.setImageResource(R.drawable.btn_add_minus_disable);
	                		addHolder.minusButton.setEnabled(false);
	                	} else {
	                		addHolder.minusButton.setEnabled(true);
	                		addHolder.minusButton.setImageResource(R.drawable.btn_add_minus);
	                	}
	                	item.setDays(days);
	                	((TravelFlightNewBookingActivity)context).onPlaceDaysDecreased();
	                	notifyDataSetChanged();
					}
				}
            });
        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // ItemTouchCallback reports each step of a drag as the row passes a neighbour, so swapping
        // the two entries and notifying a move keeps the list and the screen in step; every move
        // is accepted.
        Collections.swap(places, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Row for delete mode; implementing TravelActionListener lets ItemTouchCallback turn it light
     * gray while a gesture runs and clear the background afterwards.
     */
    public static class DeletePlaceViewHolder extends RecyclerView.ViewHolder implements TravelActionListener{
        public final TextView name;
        public final Button deleteButton;

        public DeletePlaceViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textViewLocName);
            deleteButton = (Button) view.findViewById(R.id.deleteButton);
        }

		@Override
		public void onAccept() {
			itemView.setBackgroundColor(Color.LTGRAY);
		}

		@Override
		public void onDismiss() {
			// 0 is a fully transparent color, so this removes the highlight.
			itemView.setBackgroundColor(0);
		}
    }

    /**
     * Row for days mode; it doesn't implement TravelActionListener, so it gets no drag
     * highlighting.
     */
    public static class AddPlaceViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        ImageView addButton;
        TextView daysText;
        ImageView minusButton;
        LinearLayout addMinusLayout;

        public AddPlaceViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textViewLocName);
            addButton = (ImageView) view.findViewById(R.id.btnAdd);
            daysText = (TextView) view.findViewById(R.id.numOfDays);
            minusButton = (ImageView) view.findViewById(R.id.btnMinus);
            addMinusLayout = (LinearLayout) view.findViewById(R.id.addMinusLayout);
        }
    }

}
