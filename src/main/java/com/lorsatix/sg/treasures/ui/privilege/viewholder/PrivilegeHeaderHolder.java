/*
 * Binds the header row of a privileges RecyclerView list by looking up its single text view once,
 * so the adapter can set the header text directly.
 */
package com.lorsatix.sg.treasures.ui.privilege.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;

public class PrivilegeHeaderHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public PrivilegeHeaderHolder(View itemView) {
        super(itemView);
        headerText = (TextView) itemView.findViewById(R.id.privilege_header);
    }
}
