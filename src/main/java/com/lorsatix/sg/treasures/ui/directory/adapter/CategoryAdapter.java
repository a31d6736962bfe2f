/*
 * Lists directory categories by name and opens the place listing for the tapped one. It reuses a
 * country-search row layout and hides that row's check icon. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which hand off to createCategoryViewHolder and bindCategory. Each bound
 * row gets a click listener that hides the keyboard and starts DirectoryPlaceListingActivity with
 * the category's id and name as extras.
 */
package com.lorsatix.sg.treasures.ui.directory.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.directory.SMDirectoryCategory;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;
import com.lorsatix.sg.treasures.ui.directory.DirectoryPlaceListingActivity;

import java.util.List;

/**
 * The type Category adapter.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Kept by reference, not copied, so getItemCount and every bind read the caller's current
     * list; a null list makes getItemCount throw.
     */
    private List<SMDirectoryCategory> categories;

    /**
     * Instantiates a new Category adapter.
     * @param categories Category
     */
    public CategoryAdapter(List<SMDirectoryCategory> categories) {
        this.categories = categories;
    }

    /**
     * Create category view holder.
     * @param parent   the parent
     * @param viewType the view type
     * @return the category view holder
     */
    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; attaching here
        // as well would fail when the holder is added.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_health_screening_search_country_custom_layout, parent, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Bind.
     * @param holder   the holder
     * @param position the position
     */
    public void bindCategory(final CategoryViewHolder holder, final int position) {
        holder.nameView.setText(categories.get(position).getCategoryNm());
        // The check icon is hidden on every bind because the shared layout shows it, and recycled
        // rows must not keep it.
        holder.checkView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a click on the row's root view starts navigation.
                if (view == holder.itemView) {
                    KeyboardUtils.hideKeyboard(holder.itemView.getContext(), view);
                    Intent placeListingIntent = new Intent(holder.itemView.getContext(), DirectoryPlaceListingActivity.class);
                    // The position captured at bind time picks the category, so both extras come
                    // from the same list entry.
                    placeListingIntent.putExtra("categoryId",categories.get(position).getCategoryId());
                    placeListingIntent.putExtra("categoryNm",categories.get(position).getCategoryNm());
                    view.getContext().startActivity(placeListingIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Drives how many rows RecyclerView asks to bind; an empty list shows no rows.
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    /**
     * The type Category view holder.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView checkView;

        /**
         * Instantiates a new view holder.
         * @param view the view
         */
        public CategoryViewHolder(View view) {
            super(view);
            // The ids belong to the reused country layout: countryName holds the category name and
            // imgCheck is the icon that gets hidden.
            nameView = (TextView) view.findViewById(R.id.countryName);
            checkView = (ImageView) view.findViewById(R.id.imgCheck);
        }
    }
}
