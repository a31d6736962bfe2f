/*
 * Renders a flat privilege list that mixes category header rows and privilege rows. Each
 * Privilege's own getViewType decides which kind it is: 0 is a header whose title is shown as the
 * category name, and any other value is a privilege row. Adapter positions index the list
 * directly, with no offset. Privilege rows show the title, merchant and image, plus a favourite
 * icon whose look depends on the like flag and on whether the privilege ended before the adapter's
 * reference time. Row taps and favourite taps go to the two listeners supplied at construction.
 */
package com.lorsatix.sg.treasures.ui.privilege.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.Privilege;
import com.lorsatix.sg.treasures.ui.privilege.viewholder.PrivilegeHeaderHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	//field members
	private List<Privilege> privileges;
	/**
	 * Reference instant for expiry checks. It is public, so rows bound later compare against
	 * whatever value it holds at that time.
	 */
	public Date now;

	private Context context;
	
	//item click listener
	private OnPrivilegeClickListener itemListener;
	private OnPrivilegeFavouriteListener favouriteListener;
	
	/**
	 * Constructor for custom adapter
	 * @param privileges - items
	 */
	public PrivilegeAdapter( Context context, List<Privilege> privileges, 
			OnPrivilegeClickListener itemListener, OnPrivilegeFavouriteListener favouriteListener) {
		//assign constructor parameters to local field objects
		this.privileges = privileges;
		this.context = context;
		// Captured at construction, so a privilege that ends while the adapter is alive still
		// counts as active until now is replaced.
		now = new Date();
		
		this.itemListener = itemListener;
		this.favouriteListener = favouriteListener;
	}
	
	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 0 inflates the header layout and every other type a privilege row. Inflating
        // against parent without attaching applies the RecyclerView's layout params.
        if (viewType != 0) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_view_holder_privilege, parent, false);
            vh = new PrivilegeViewHolder(v, itemListener);
        } else {
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.header_privilege_nearby, parent, false);
            vh = new PrivilegeHeaderHolder(v);
        }
        return vh;
    }
	
	@Override
	public int getItemViewType(int position) {
		// The view type is stored on each list entry, so whoever builds the list decides where
		// headers go.
		return privileges.get(position).getViewType();
	}
	
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof PrivilegeHeaderHolder) {			
			PrivilegeHeaderHolder headerViewHolder = (PrivilegeHeaderHolder)holder;
			// For header entries the title field carries the category name.
			String categoryTitle = privileges.get(position).getPrivilegeTitle();
			
			headerViewHolder.headerText.setText(categoryTitle);
		} else if (holder instanceof PrivilegeViewHolder) {
			final PrivilegeViewHolder privilegeHolder = (PrivilegeViewHolder) holder;
			
			// Installed on every bind, this replaces the listener the holder set on itemView in
			// its constructor, so taps report the values read from the list at this position.
			privilegeHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					itemListener.onPrivilegeClicked(
						privileges.get(position).getPrivilegeID(),
						privileges.get(position).getPrivilegeLatitude(),
						privileges.get(position).getPrivilegeLongitude(),
						privileges.get(position).getPrivilegeImagePath(),
						privileges.get(position).getPrivilegeImagePathDetail()
					);
				}
			});
			
			privilegeHolder.privilegeId = privileges.get(position).getPrivilegeID();
			privilegeHolder.titleText.setText(privileges.get(position).getPrivilegeTitle());
			privilegeHolder.merchantText.setText(
				"By " + privileges.get(position).getPrivilegeMerchant());

			if (privileges.get(position).getPrivilegeImage() != null
				&& !privileges.get(position).getPrivilegeImage().equals("")) {
				privilegeHolder.imageView.setImageURI(
						Uri.parse(privileges.get(position).getPrivilegeImage()));
			} else {
				privilegeHolder.imageView.setImageURI(Uri.parse(""));
			}

			// Sets the icon from the like flag and hides the loading overlay that an earlier
			// favourite tap on this recycled holder may have shown.
			if(privileges.get(position).getPrivilegeLike()) {
				privilegeHolder.favouriteIcon.setImageResource(R.drawable.btn_general_like1);
				privilegeHolder.likeLoading.setVisibility(View.GONE);
			} else {
				privilegeHolder.favouriteIcon.setImageResource(R.drawable.btn_general_like0);
				privilegeHolder.likeLoading.setVisibility(View.GONE);
			}
			
			privilegeHolder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Shows the loading overlay, which is hidden again on the next bind. The
					// listener receives the like flag as it was before the tap, not a toggled
					// value.
					privilegeHolder.likeLoading.setVisibility(View.VISIBLE);
					favouriteListener.onFavouriteChanged(
						privileges.get(position).getPrivilegeID(),
						position,
						privileges.get(position).getPrivilegeLike()
					);
				}
			});
			// Expiry overrides the like icon chosen above. An end time before now, e.g. yesterday
			// against today, shows the delete icon and the expired label. Otherwise the like icon
			// is set again and the label is hidden for recycled holders.
			if (privileges.get(position).getPrivilegeEndAt().before(now)) {
				privilegeHolder.favouriteIcon.setImageResource(R.drawable.btn_general_delete);
				privilegeHolder.expiredText.setVisibility(View.VISIBLE);
			} else {
				if(privileges.get(position).getPrivilegeLike()) {
					privilegeHolder.favouriteIcon.setImageResource(R.drawable.btn_general_like1);
					privilegeHolder.likeLoading.setVisibility(View.GONE);
				} else {
					privilegeHolder.favouriteIcon.setImageResource(R.drawable.btn_general_like0);
					privilegeHolder.likeLoading.setVisibility(View.GONE);
				}
				privilegeHolder.expiredText.setVisibility(View.GONE);
			}
		}
    }
	
	@Override
    public int getItemCount() {
        // No header offset: every list entry, header or privilege, is one row.
        return privileges.size();
    }

	public void reset() {
		
	}
	
	/**
	 * Holds the views of a privilege row plus per-row data; of the data fields, only privilegeId
	 * is filled by onBindViewHolder.
	 */
	public class PrivilegeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public SimpleDraweeView imageView;
		public TextView titleText;
		public TextView merchantText;
		public ImageView favouriteIcon;
		public RelativeLayout likeLoading;
		public String privilegeId;
		public double latitude;
		public double longitude;
		public String imagePath;
		public String imagePathDetail;
		public TextView expiredText;
		
		private OnPrivilegeClickListener listener;
		
		public PrivilegeViewHolder( View itemView, OnPrivilegeClickListener listener ) {
			super(itemView);
			
			titleText = (TextView) itemView.findViewById(R.id.privilege_title);
			merchantText = (TextView) itemView.findViewById(R.id.privilege_merchant);
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.privilege_image);
			favouriteIcon = (ImageView) itemView.findViewById(R.id.privilege_favourite_checkbox);
			likeLoading = (RelativeLayout) itemView.findViewById(R.id.privilegeLikeLoading);
			expiredText = (TextView) itemView.findViewById(R.id.privilege_expired_item);
			
			this.listener = listener;
			itemView.setOnClickListener( this );
		}
		
		@Override
		public void onClick( View v ) {
			listener.onPrivilegeClicked(privilegeId, latitude, longitude, imagePath, imagePathDetail);
		}
	}
	
	/**
	 * Receives the privilege id, its coordinates and two image paths for a tapped row.
	 */
	public interface OnPrivilegeClickListener {
		void onPrivilegeClicked(String privilegeId, double latitude, double longitude, String imagePath, String imagePathDetail);
	}
	
	/**
	 * Receives the privilege id, its adapter position and its like flag as read at tap time.
	 */
	public interface OnPrivilegeFavouriteListener {
		void onFavouriteChanged(String privilegeId, int position, boolean isFavourite);
	}
}
