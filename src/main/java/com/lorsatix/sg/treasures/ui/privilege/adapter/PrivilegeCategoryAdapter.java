/*
 * Lists privilege categories as checkbox rows of a single view type, one row per category at the
 * same index. A tap on the row or on its checkbox reports the category id, the position and the
 * category's stored checked flag to the listener. The shown check state is read from the model
 * again on every bind.
 */
package com.lorsatix.sg.treasures.ui.privilege.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.PrivilegeCategory;

import java.util.List;

public class PrivilegeCategoryAdapter extends RecyclerView.Adapter {

	//field members
	private List<PrivilegeCategory> categories;
	private OnCategoryClickListener listener;
	
	/**
	 * Constructor for custom adapter
	 * @param categories - items
	 */
	public PrivilegeCategoryAdapter( List<PrivilegeCategory> categories, OnCategoryClickListener listener ) {
		//assign constructor parameters to local field objects
		this.categories = categories;
		this.listener = listener;
	}
	
	
	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_holder_privilege_filter, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		CategoryViewHolder vh = (CategoryViewHolder) holder;
		
		PrivilegeCategory row = (PrivilegeCategory) categories.get(position);
		
		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports the flag stored on the category at click time, not a toggled one, so the
				// listener decides the new state.
				listener.onCategoryClicked(categories.get(position).getCategoryId(), position, categories.get(position).getCategoryCheckBox());
			}
		});

		// Set from the model on every bind so a recycled row does not show another category's
		// check state.
		vh.checkBox.setChecked(row.getCategoryCheckBox());
		// A tap on the checkbox toggles the box itself, but the callback still receives the
		// model's flag from before the tap, the same as a row tap.
		vh.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onCategoryClicked(categories.get(position).getCategoryId(), position, categories.get(position).getCategoryCheckBox());
			}
		});
		vh.categoryId = row.getCategoryId();
		vh.nameText.setText(row.getCategoryNm());
    }
	
	@Override
    public int getItemCount() {
        return categories.size();
    }
	
	public class CategoryViewHolder extends RecyclerView.ViewHolder {
		public CheckBox checkBox;
		public TextView nameText;
		public String categoryId;

        public CategoryViewHolder( View v ) {
            super(v);
            
            checkBox = (CheckBox) v.findViewById(R.id.privilege_filter_checkbox);
            nameText = (TextView) v.findViewById(R.id.privilege_category_name);
        }
	}
	
	public interface OnCategoryClickListener {
		void onCategoryClicked(String categoryId, int position, boolean isChecked);
	}
	
}
