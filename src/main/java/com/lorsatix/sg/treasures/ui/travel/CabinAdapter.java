/*
 * Shows cabin choices as a RecyclerView of checkboxes that act like a radio group: checking one
 * clears the previous pick, and unchecking the current pick is undone. The choice is kept both in
 * the CabinItem selected flags, which set the checked state on rebind, and in the adapter's own
 * fields, whose position getSelectedPosition returns.
 */
package com.lorsatix.sg.treasures.ui.travel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

import java.util.List;

public class CabinAdapter extends RecyclerView.Adapter{
  /**
   * Starts at 0, so the first row is checked when bound before any click.
   */
  private int selectedPosition = 0;
  /**
   * The box last checked, which may by now belong to a recycled view showing another row.
   */
  private CheckBox selectedBox = null;
  /**
   * Index of the CabinItem whose flag was last set, so that flag can be cleared when another cabin
   * is picked.
   */
  private int selectedItemIndex = 0;


  public class CabinViewHolder extends RecyclerView.ViewHolder {
    TextView cabinName;
    LinearLayout cabinLayout;
    CheckBox cabinCheckBox;

    public CabinViewHolder(View itemView) {
      super(itemView);
      cabinName = itemView.findViewById(R.id.flightCabin);
      cabinLayout = itemView.findViewById(R.id.linear_flight_cabin);
      cabinCheckBox = itemView.findViewById(R.id.cabinCheckBox);
    }
  }

  private List<CabinItem> cabins;

  public CabinAdapter(Context context, List<CabinItem> cabins) {
    this.cabins = cabins;
  }

  public int getSelectedPosition(){
    return selectedPosition;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCabinViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindCabin((CabinViewHolder) holder, position);
  }

  public CabinViewHolder createCabinViewHolder(ViewGroup parent, int viewType) {
    View baseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_flight_cabin, parent, false);
    CabinViewHolder viewHolder = new CabinViewHolder(baseView);
    return viewHolder;
  }

  public void bindCabin(CabinViewHolder holder, final int position) {
    holder.cabinName.setText(cabins.get(position).getName());

    if (cabins.get(position).isSelected()) {
      holder.cabinCheckBox.setChecked(true);
    } else {
      holder.cabinCheckBox.setChecked(false);
    }

    // The position travels in the tag so the click handler can find its item.
    holder.cabinCheckBox.setTag(new Integer(position));

    if (position == selectedPosition) {
      selectedBox = holder.cabinCheckBox;
      selectedBox.setChecked(true);
    }

    holder.cabinCheckBox.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        CheckBox currentlyChecked = (CheckBox)v;
        int index = ((Integer) currentlyChecked.getTag()).intValue();

        if (currentlyChecked.isChecked())
        {
          if (selectedBox != null) {
            // The old box is unchecked only if its tag still matches the selected position, since
            // a recycled box may now stand for a different cabin.
            if (((Integer) selectedBox.getTag()).intValue() == selectedPosition) {
              selectedBox.setChecked(false);
            }
            // The old pick is cleared in the model even when its box is off screen.
            cabins.get(selectedItemIndex).setSelected(false);
          }
          selectedBox = currentlyChecked;
          selectedItemIndex = index;
          selectedPosition = position;
          cabins.get(index).setSelected(true);
        }
        else
        {
          // Clicking the checked box unchecks it, so it is checked again and its flag set true,
          // keeping one cabin picked.
          selectedBox = null;
          selectedBox = currentlyChecked;

          selectedBox.setChecked(true);
          cabins.get(index).setSelected(currentlyChecked.isChecked());
        }
      }});
  }

  @Override
  public int getItemCount() {
    return cabins.size();
  }
}
