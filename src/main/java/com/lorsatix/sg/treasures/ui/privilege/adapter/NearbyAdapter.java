/*
 * Shows nearby privileges in a RecyclerView as one header row followed by one row per privilege,
 * so every adapter position after 0 maps to list index position minus 1. getItemViewType marks
 * position 0 as the header (type 0) and the rest as items (type 1), onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it from the list. Row taps and favourite toggles
 * go to the two listeners given at construction, both with the header offset already removed. The
 * list is read on every count and bind, so the caller has to notify the adapter after changing it.
 */
package com.lorsatix.sg.treasures.ui.privilege.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.Privilege;
import com.lorsatix.sg.treasures.ui.privilege.viewholder.PrivilegeNearbyHeaderHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Privilege> privileges;

    private OnNearbyItemClickListener itemListener;
    private OnFavouriteCheckedListener favouriteListener;

    public NearbyAdapter(Context context, List<Privilege> privileges,
                         OnNearbyItemClickListener itemListener, OnFavouriteCheckedListener favouriteListener) {

        this.privileges = privileges;
        this.context = context;

        this.itemListener = itemListener;
        this.favouriteListener = favouriteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any nonzero type gets a privilege row and type 0 gets the header; both layouts are
        // inflated without a parent view.
        if (viewType != 0) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.viewholder_privilege_mapview_nearby, null);
            vh = new NearbyItemViewHolder(v, itemListener);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_privilege_mapview_nearby, null);
            vh = new PrivilegeNearbyHeaderHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PrivilegeNearbyHeaderHolder) {
            // The header shows the privilege count; with an empty list it is the only row and
            // shows a count of 0.
            String text = buildCountLabel(privileges.size());
            ((PrivilegeNearbyHeaderHolder) holder).countText.setText(text);
        } else if (holder instanceof NearbyItemViewHolder) {
            final NearbyItemViewHolder viewHolder = (NearbyItemViewHolder) holder;
            // Positions are shifted by one because position 0 is the header, e.g. adapter position
            // 3 shows privileges.get(2).
            viewHolder.titleText.setText(privileges.get(position - 1).getPrivilegeTitle());
            viewHolder.merchantText.setText(
                    "By " + privileges.get(position - 1).getPrivilegeMerchant());

            // The first privilege (adapter position 1) sits right under the header, so its
            // separator is hidden; every other row shows one. Both branches set visibility because
            // holders are recycled.
            if (position - 1 == 0) {
                viewHolder.separatorView.setVisibility(View.GONE);
            } else {
                viewHolder.separatorView.setVisibility(View.VISIBLE);
            }

            if (privileges.get(position - 1).getPrivilegeImage() != null
                    && !privileges.get(position - 1).getPrivilegeImage().equals("")) {
                viewHolder.imageView.setImageURI(
                        Uri.parse(privileges.get(position - 1).getPrivilegeImage()));
            } else {
                // Without an image a URI is still set, so a recycled holder does not keep the
                // previous row's picture.
                viewHolder.imageView.setImageURI(Uri.parse(""));
            }

            // The old listener is removed before setChecked; otherwise restoring the saved like
            // state on a recycled holder would fire the previous row's callback as if the user had
            // toggled it.
            viewHolder.favouriteCheckBox.setOnCheckedChangeListener(null);
            viewHolder.favouriteCheckBox.setChecked(
                    privileges.get(position - 1).getPrivilegeLike() ? true : false);

            // The listener captures the bind-time position and reports it as the list index
            // (position minus 1) together with the new checked state.
            viewHolder.favouriteCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            favouriteListener.onFavouriteChanged(position - 1, isChecked);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header, e.g. 4 privileges give 5 rows. An empty list
        // still yields 1, so the header with a zero count is shown.
        return privileges.size() > 0 ? privileges.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position 0 is always the header. With an empty list every position is type 0, which
        // covers the single header row.
        if (privileges.size() > 0) {
            viewType = position != 0 ? 1 : 0;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Builds the header text as count, a space and the localized word, adding "s" only when count
     * is above 1: count 1 gives "1 word" and count 3 gives "3 words".
     */
    private String buildCountLabel(int count) {
        String localizedText =
                context
                        .getResources()
                        .getString(R.string.title_activity_privilege_mapview_nearby_count_text);

        return count <= 1 ? count + " " + localizedText : count + " " + localizedText + "s";
    }

    public interface OnNearbyItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnFavouriteCheckedListener {
        void onFavouriteChanged(int position, boolean isFavourite);
    }

    /**
     * Item row holding the views for one privilege; a tap anywhere on the row reports the list
     * index to the click listener.
     */
    public class NearbyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView imageView;
        public TextView titleText;
        public TextView merchantText;

        public CheckBox favouriteCheckBox;
        public View separatorView;

        private OnNearbyItemClickListener listener;

        public NearbyItemViewHolder(View itemView, OnNearbyItemClickListener listener) {
            super(itemView);

            separatorView = itemView.findViewById(R.id.separator_view);

            titleText =
                    (TextView) itemView.findViewById(R.id.privilege_mapview_nearby_viewholder_text_title);
            merchantText =
                    (TextView) itemView.findViewById(R.id.privilege_mapview_nearby_viewholder_text_mechant);

            imageView =
                    (SimpleDraweeView) itemView.findViewById(R.id.privilege_mapview_nearby_viewholder_image);
            favouriteCheckBox =
                    (CheckBox)
                            itemView.findViewById(R.id.privilege_mapview_nearby_viewholder_favourite_checkbox);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Subtracts the header row so the listener gets an index into privileges.
            listener.onItemClicked(getLayoutPosition() - 1);
        }
    }

    public void reset() {

    }
}
