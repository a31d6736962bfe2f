/*
 * Lists the currencies the user can pick from and marks the one whose code equals selectedCode
 * with a check. Tapping a row returns it to the caller as the activity result and finishes the
 * activity. A row whose shown label equals the "others" string opens a dialog instead, and a typed
 * name comes back as a new currency with empty id and code. Each result carries indexToReplace
 * exactly as it was given to the constructor, so the caller can tell which row the choice belongs
 * to.
 */
package com.lorsatix.sg.treasures.ui.airportlounge.currency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMForexCurrencyList;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewServiceReservationActivity;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;

import java.util.List;

public class CurrencyListAdapter extends RecyclerView.Adapter{
    private List<SMForexCurrencyList> currencyList;
    Context context;
    int indexToReplace;
    /**
     * When true, existingText prefills the custom-name dialog and must be non-null, since its
     * length is read.
     */
    boolean hasExisting;
    String existingText;
    String selectedCode;

    public CurrencyListAdapter(List<SMForexCurrencyList> numbers, Context context, int indexToReplace,
                               boolean hasExisting, String existingText, String selectedCode){

        this.context = context;
        currencyList = numbers;
        this.indexToReplace = indexToReplace;
        this.hasExisting = hasExisting;
        this.existingText = existingText;
        this.selectedCode = selectedCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((CurrencyItemViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return currencyList.size();
    }

    public CurrencyItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recyclerview_airport_lounge_forex_currency_custom_view, parent, false);
        return new CurrencyItemViewHolder(itemView);
    }

    public void bindRow(final CurrencyItemViewHolder holder, final int position) {
        final SMForexCurrencyList number = currencyList.get(position);


        // The translated name wins when a translation exists and its name is not empty; otherwise
        // the base name is shown.
        if(number.getTranslation() != null && !number.getTranslation().getCurrencyNm().equals("")){
            holder.nameText.setText(number.getTranslation().getCurrencyNm());
        }else{
            holder.nameText.setText(number.getCurrencyNm());
        }

        // Both branches set visibility because a recycled holder may still show the previous row's
        // check; a null selectedCode hides every check.
        if (selectedCode != null) {
            if(selectedCode.equals(number.getCurrencyCode())){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.drawable.ico_checkmark);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(view == holder.itemView){
                    // The "others" row is found by its shown label, which is the translated name
                    // when one is present.
                    if (holder.nameText.getText().equals(holder.itemView.getContext().getResources().getString(R.string.others))) {
                        showCurrencyDialog(holder.itemView.getContext(), position);
                    }else {
                        returnSelection(view, holder.itemView.getContext(), position, null);
                    }
                }
            }
        });
    }

    /**
     * With customName null the list item at position is returned; otherwise a new item is built,
     * e.g. typing "Baht" returns id "", code "" and name "Baht". The caller reads the extras under
     * the keys "selectedCurrency" and "indexToReplace".
     */
    private void returnSelection(View view, Context context, int position, String customName){
        Intent output = new Intent(context, AirportLoungeNewServiceReservationActivity.class);
        Bundle b = new Bundle();
        if(customName != null){
            SMForexCurrencyList customCurrency = new SMForexCurrencyList();
            customCurrency.setCurrencyId("");
            customCurrency.setCurrencyCode("");
            customCurrency.setCurrencyNm(customName);
            b.putSerializable("selectedCurrency", customCurrency);
        }else {
            b.putSerializable("selectedCurrency", currencyList.get(position));
        }
        b.putInt("indexToReplace", indexToReplace);
        // The result is set on the Activity behind the given view, so that view's context must be
        // an Activity; from the dialog it is dialogView, which was inflated from the row's
        // context.
        output.putExtras(b);

        ((Activity)view.getContext()).setResult(Activity.RESULT_OK, output);
        ((Activity)view.getContext()).finish();
    }

    private void showCurrencyDialog(final Context context, final int position){
        LayoutInflater li = LayoutInflater.from(context);
        final View dialogView = li.inflate(R.layout.custom_layout_currency_dialog, null);
        final EditText input = (EditText) dialogView.findViewById(R.id.currencyNmTxt);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.currency_to_exchange));
        builder.setView(dialogView);
        // The prefill puts the cursor after the existing text so the user can keep typing.
        if(hasExisting){
            input.setText(existingText);
            input.setSelection(existingText.length());
        }else{
            input.setText("");
        }

        builder.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Whitespace-only text cancels instead of returning. OK stays enabled for it,
                // because enablement checks the raw length, so "  " enables OK but picks nothing.
                if(input.getText().toString().trim().equals("")){
                    dialog.cancel();
                }else {
                    // The untrimmed text is what gets returned.
                    String customEntry = input.getText().toString();
                    returnSelection(dialogView, context, position, customEntry);
                }
                // Focus is cleared and the keyboard hidden after either branch.
                input.getParent().clearChildFocus(input);
                KeyboardUtils.hideKeyboard(context, dialogView);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // getButton only gives the dialog's buttons after show, so this must follow it; a prefill
        // such as "Baht" enables OK at once, while an empty field keeps it disabled.
        if(input.getText().toString().length() == 0){
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }else{
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }

        // Keeps OK disabled while the field is empty and enabled otherwise, on every edit.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() == 0){
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }else{
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public class CurrencyItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkIcon;

        public CurrencyItemViewHolder(View v) {
            super(v);
            checkIcon = (ImageView)v.findViewById(R.id.imgCheck);
            nameText = (TextView) v.findViewById(R.id.currencyTextView);
        }
    }
}
