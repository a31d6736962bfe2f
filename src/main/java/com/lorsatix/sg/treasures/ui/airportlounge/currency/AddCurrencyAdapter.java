/*
 * Backs an editable list of currency rows, each with a name and an amount field. The rows are kept
 * in two parallel lists, currencies and originalCurrencies, which are indexed together: removals,
 * amount writes and the filled flag always hit the same position in both. Each view holder gets
 * one text watcher and two click listeners when it is created; binding only refreshes their stored
 * position, so they act on whatever row the holder currently shows. Picking a name, deleting a row
 * or editing an amount calls back into the hosting reservation activity, so the context must be
 * that activity or the casts fail.
 */
package com.lorsatix.sg.treasures.ui.airportlounge.currency;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMForex;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewServiceReservationActivity;
import com.lorsatix.sg.treasures.ui.common.KeyboardUtils;

import java.util.ArrayList;

public class AddCurrencyAdapter extends RecyclerView.Adapter {

    ArrayList<SMForex> currencies;
    Context context;
    /**
     * -1 means no row is waiting for focus; a valid index is used once by bindCurrencyRow and then
     * reset.
     */
    int selectedIndex = -1;
    /**
     * Must keep the same length and order as currencies, because every removal and amount write
     * uses one index for both lists.
     */
    ArrayList<SMForex> originalCurrencies;

    public AddCurrencyAdapter(Context context, ArrayList<SMForex> currencies, int selectedIndex, ArrayList<SMForex> originalCurrencies) {
        this.context = context;
        this.currencies = currencies;
        this.selectedIndex = selectedIndex;
        this.originalCurrencies = originalCurrencies;
    }

    public void addOriginalCurrency(SMForex currency){
        originalCurrencies.add(currency);
    }

    public ArrayList<SMForex> getOriginalCurrencies() {
        return originalCurrencies;
    }

    public void addCurrency(SMForex currency){
        currencies.add(currency);
    }

    public ArrayList<SMForex> getCurrencies(){
        return currencies;
    }

    /**
     * An index past the end resets to -1 (with 3 rows, index 3 gives -1); a null or empty list
     * leaves the old value unchanged. Nothing is notified here, so the focus only happens on the
     * next bind of that row.
     */
    public void setSelectedIndex(int index){
        if(currencies != null && currencies.size() > 0){
            if(index < currencies.size()){
                selectedIndex = index;
            }else{
                selectedIndex = -1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCurrencyViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCurrencyRow((CurrencyViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    private class CurrencySelectClickListener implements View.OnClickListener {
        private int position;
        private LinearLayout layout;
        /**
         * Set during bind to true only when the row's currency code is the empty string, and
         * passed unchanged to openCurrencyList.
         */
        private boolean amountFilled;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setLayout(LinearLayout layout){
            this.layout = layout;
        }

        public void setAmountFilled(boolean amountFilled){
            this.amountFilled = amountFilled;
        }

        @Override
        public void onClick(View view) {
            KeyboardUtils.hideKeyboard(context, layout);
            ((AirportLoungeNewServiceReservationActivity)context).openCurrencyList(position, amountFilled,
                    currencies.get(position).getCurrencyNm(), currencies.get(position).getCurrencyCode());
        }
    }

    private class RemoveCurrencyClickListener implements View.OnClickListener {
        private int position;
        private LinearLayout layout;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setLayout(LinearLayout layout){
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            KeyboardUtils.hideKeyboard(context, layout);
            // Both lists lose the same index. The full refresh rebinds every visible row so each
            // holder's listeners pick up the shifted positions; without it they would keep old
            // indices and could remove the wrong row or go past the end.
            currencies.remove(position);
            originalCurrencies.remove(position);
            notifyDataSetChanged();
            ((AirportLoungeNewServiceReservationActivity)context).updateConfirmButtonState();
        }
    }

    private class AmountTextWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The filled flag tracks whether the field has any text, updated per edit before
            // afterTextChanged stores the amount.
            if(charSequence.length() > 0) {
                currencies.get(position).setIsAmtFilled(true);
                originalCurrencies.get(position).setIsAmtFilled(true);
            }else{
                currencies.get(position).setIsAmtFilled(false);
                originalCurrencies.get(position).setIsAmtFilled(false);
            }
            ((AirportLoungeNewServiceReservationActivity)context).updateConfirmButtonState();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            if(editable.length() > 0) {
                // The text must parse as a decimal int within int range, since parseInt is applied
                // to it directly.
                currencies.get(position).setAmount(Integer.parseInt(value));
                originalCurrencies.get(position).setAmount(Integer.parseInt(value));
            }else if(editable.length() == 0){
                currencies.get(position).setAmount(0);
                originalCurrencies.get(position).setAmount(0);
            }
        }
    }

    /**
     * The watcher and listeners made here live as long as the holder and are reused across every
     * rebind.
     */
    public CurrencyViewHolder createCurrencyViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_add_currency_custom_view, parent, false);
        return new CurrencyViewHolder(listView, new AddCurrencyAdapter.AmountTextWatcher(),
                new AddCurrencyAdapter.CurrencySelectClickListener(), new AddCurrencyAdapter.RemoveCurrencyClickListener());
    }

    public void bindCurrencyRow(final CurrencyViewHolder holder, final int position) {
        SMForex currency = currencies.get(position);
        // Positions are refreshed on every bind because recycled holders carry listeners from
        // their previous row.
        holder.amountWatcher.setPosition(position);
        holder.selectListener.setPosition(position);
        holder.removeListener.setPosition(position);
        holder.removeListener.setLayout(holder.mainLayout);
        holder.selectListener.setLayout(holder.mainLayout);
        if(currency.getCurrencyCode().equals("")){
            holder.selectListener.setAmountFilled(true);
        }else{
            holder.selectListener.setAmountFilled(false);
        }

        holder.nameText.setText(currency.getCurrencyNm());
        holder.amountEdit.setHint("Amount");
        // A zero amount is shown as an empty field so the hint appears instead of "0".
        if(currency.getAmount() != 0) {
            // If the watcher is attached, this setText runs it. It then writes the same amount
            // back to both lists at this position and calls updateConfirmButtonState.
            holder.amountEdit.setText(String.valueOf(currency.getAmount()));
        }else{
            holder.amountEdit.setText("");
        }
        // Only the last row hides the keyboard on Next; other rows clear the listener, because a
        // recycled holder may still have the last row's listener attached.
        if(position == currencies.size() - 1){
            holder.amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        KeyboardUtils.hideKeyboard(context,holder.amountEdit);
                        return true;
                    }
                    return false;
                }
            });
        }else{
            holder.amountEdit.setOnEditorActionListener(null);
        }

        // Resetting selectedIndex after the first match stops later rebinds of this row from
        // scrolling and grabbing focus again.
        if(position == selectedIndex){
            ((AirportLoungeNewServiceReservationActivity) context).scrollForexTo(position);
            holder.amountEdit.requestFocus();
            KeyboardUtils.showKeyboard(context,holder.amountEdit);
            selectedIndex = -1;
        }
    }

    public class CurrencyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        public final TextView nameText;
        ImageView spinnerIcon;
        RelativeLayout nameLayout;
        EditText amountEdit;
        ImageButton deleteButton;

        AddCurrencyAdapter.AmountTextWatcher amountWatcher;
        AddCurrencyAdapter.CurrencySelectClickListener selectListener;
        AddCurrencyAdapter.RemoveCurrencyClickListener removeListener;

        public CurrencyViewHolder(View v, AddCurrencyAdapter.AmountTextWatcher amountWatcher, AddCurrencyAdapter.CurrencySelectClickListener selectListener,
                                  AddCurrencyAdapter.RemoveCurrencyClickListener removeListener) {
            super(v);
            mainLayout = (LinearLayout)v.findViewById(R.id.mainCurrencyLayout);
            nameText = (TextView) v.findViewById(R.id.textViewCurrencyName);
            spinnerIcon = (ImageView)v.findViewById(R.id.currencyNmSpinner);
            nameLayout =  (RelativeLayout)v.findViewById(R.id.currencyNameLayout);
            amountEdit = (EditText)v.findViewById(R.id.amountEditText);
            deleteButton = (ImageButton)v.findViewById(R.id.deleteBtn);

            this.amountWatcher = amountWatcher;
            this.selectListener = selectListener;
            this.removeListener = removeListener;

            // Attached at creation, so the watcher runs until the field first loses focus.
            amountEdit.addTextChangedListener(amountWatcher);
            // The amount watcher is only attached while the field has focus
            amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus){
                        // Once detached, the setText calls made when the row is rebound no longer
                        // write back into the lists or call the activity.
                        amountEdit.removeTextChangedListener(amountWatcher);
                    }else{
                        amountEdit.addTextChangedListener(amountWatcher);
                    }
                }
            });

            deleteButton.setOnClickListener(removeListener);
            // The name text and its surrounding layout share one listener, so a tap on either
            // opens the currency list for this row.
            nameText.setOnClickListener(selectListener);
            nameLayout.setOnClickListener(selectListener);
        }
    }
}
