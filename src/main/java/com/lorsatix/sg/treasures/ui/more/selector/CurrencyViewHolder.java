package com.lorsatix.sg.treasures.ui.more.selector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * One row of the currency list: the currency's name and the check box that marks the choice.
 */
public class CurrencyViewHolder extends RecyclerView.ViewHolder {

    public TextView currencyName;
    public CheckBox currencyCheckBox;

    public CurrencyViewHolder(View itemView) {
        super(itemView);
        currencyName = (TextView) itemView.findViewById(R.id.currencyName);
        currencyCheckBox = (CheckBox) itemView.findViewById(R.id.currencyCheckBox);
    }
}
