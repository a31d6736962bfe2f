package com.lorsatix.sg.treasures.ui.more.selector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

/**
 * One row of the language list: the language's name and the check box that marks the choice.
 */
public class LanguageViewHolder extends RecyclerView.ViewHolder {

    public TextView languageName;
    public CheckBox languageCheckBox;

    public LanguageViewHolder(View itemView) {
        super(itemView);
        languageName = (TextView) itemView.findViewById(R.id.languageName);
        languageCheckBox = (CheckBox) itemView.findViewById(R.id.languageCheckBox);
    }
}
