/*
 * Shows either recent searches or search results in one list, chosen by mode. Mode 0 binds
 * recentSearches with the recent icon, mode 1 binds searchResults with the search icon, and any
 * other mode gives a count of zero. getItemCount and onBindViewHolder both switch on the same
 * field, so they use the same list. A row tap reports its layout position, which the listener has
 * to resolve against the list of the current mode.
 */
package com.lorsatix.sg.treasures.ui.privilege.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.lorsatix.sg.treasures.model.SMPrivilegeRecentSearch;

import java.util.ArrayList;

public class PrivilegeSearchAdapter extends RecyclerView.Adapter {

    //field members
    private ArrayList<SMPrivilege> searchResults;
    private ArrayList<SMPrivilegeRecentSearch> recentSearches;
    /**
     * 0 means recent searches and 1 means search results; any other value shows no rows.
     */
    private int mode;
    private Context context;
    
    //listener
    private OnSearchItemClickListener itemListener;

    /**
     * Constructor for custom adapter
     *
     * @param recentSearches - recent searches
     * @param searchResults - search results
     */
    public PrivilegeSearchAdapter(ArrayList recentSearches,
                                  ArrayList<SMPrivilege> searchResults, int mode, Context context,
                                  OnSearchItemClickListener itemListener) {
        //assign constructor parameters to local field objects
        this.recentSearches = recentSearches;
        this.searchResults = searchResults;
        this.mode = mode;
        this.context = context;
        this.itemListener = itemListener;
    }

    /**
     * Changes only the field. Rows are counted and bound again only when the RecyclerView next
     * asks, so the caller has to notify the adapter after switching.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_privilege_search, parent, false);
        SearchViewHolder vh = new SearchViewHolder(v, itemListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchViewHolder vh = (SearchViewHolder) holder;

        // The icon is set in each case, so a recycled holder shows the icon of the current mode.
        switch (mode) {
            case 0:
                vh.textView.setText(recentSearches.get(position).getTitle());
                vh.iconView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ico_recent));
                break;
            case 1:
                vh.textView.setText(searchResults.get(position).getTitle());
                vh.iconView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.ico_search));
                break;
            // Other modes have a count of 0 from getItemCount, so no rows are bound for them.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Stays 0 for modes other than 0 and 1; for example, mode 1 with 7 results gives 7 rows.
        int size = 0;
        switch (mode) {
            case 0:
                size = recentSearches.size();
                break;
            case 1:
                size = searchResults.size();
                break;
        }
        return size;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView textView;

        private OnSearchItemClickListener listener;

        public SearchViewHolder(View itemView, OnSearchItemClickListener listener) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.privilege_search_item_image);
            textView = (TextView) itemView.findViewById(R.id.privilege_search_item_text);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No offset: the position indexes directly into whichever list the current mode shows.
            listener.onItemClicked(getLayoutPosition());
        }
    }
    
    /**
     * Receives the tapped row's position.
     */
    public interface OnSearchItemClickListener {
		void onItemClicked(int position);
	}
}
