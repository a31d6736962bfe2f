/*
 * Supplies rows for a RecyclerView list of currencies in which one is checked at a time. Rows are
 * inflated from a layout and bound with the currency's display name; tapping a row's checkbox
 * records that currency as selected and rebinds every row, so the checked state follows the
 * selection by currency id. getSelectedCurrency hands the current choice back to the caller.
 */
package com.lorsatix.sg.treasures.ui.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMCurrency;
import com.lorsatix.sg.treasures.ui.more.selector.CurrencyViewHolder;

import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter {

    private List<SMCurrency> currencies;
    private Context context;
    private SMCurrency selectedCurrency;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CurrencyViewHolder instances.
        bindCurrency((CurrencyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCurrencyViewHolder(parent, viewType);
    }

    public CurrencyAdapter(Context context, List<SMCurrency> currencies, SMCurrency selectedCurrency) {
        this.context = context;
        this.currencies = currencies;
        this.selectedCurrency = selectedCurrency;
    }

    public CurrencyViewHolder createCurrencyViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_currency_setting, parent, false);
        return new CurrencyViewHolder(root);
    }

    public void bindCurrency(CurrencyViewHolder holder, int position) {
        final SMCurrency currency = this.currencies.get(position);
        // The translated name is preferred; an absent translation or an empty translated name
        // falls back to the base name.
        if (currency.getTranslation() != null && !currency.getTranslation().getCurrencyNm().equals("")) {
            holder.currencyName.setText(currency.getTranslation().getCurrencyNm());
        }else{
            holder.currencyName.setText(currency.getCurrencyNm());
        }
        holder.currencyCheckBox.setTag(position);
        // The checkbox is written only while a selection exists; with a null selection it keeps
        // whatever state the view already had.
        if (selectedCurrency != null) {
            // Rows match by currency id, not object identity, so a selection from another list
            // instance still checks the matching row.
            if (selectedCurrency.getCurrencyId().equals(currency.getCurrencyId())) {
                holder.currencyCheckBox.setChecked(true);
            } else {
                holder.currencyCheckBox.setChecked(false);
            }
        }

        holder.currencyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCurrency = currency;
                // Rebinding all rows unchecks the previously selected one and checks this one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    public SMCurrency getSelectedCurrency() {
        return selectedCurrency;
    }
}
