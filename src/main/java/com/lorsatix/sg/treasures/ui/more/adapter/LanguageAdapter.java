/*
 * Supplies rows for a RecyclerView list of languages in which one is checked at a time. Each row
 * shows the language's display name; tapping its checkbox stores that language as the selection
 * and rebinds all rows, so only rows whose language id equals the selection's are checked.
 * getSelectedLanguage returns the selection, which starts as the constructor's value and changes
 * on each tap.
 */
package com.lorsatix.sg.treasures.ui.more.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.SMLanguage;
import com.lorsatix.sg.treasures.ui.more.selector.LanguageViewHolder;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    private List<SMLanguage> languages;
    private Context context;
    private SMLanguage selectedLanguage;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns LanguageViewHolder instances.
        bindLanguage((LanguageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLanguageViewHolder(parent, viewType);
    }

    public LanguageAdapter(Context context, List<SMLanguage> languages, SMLanguage selectedLanguage) {
        this.context = context;
        this.languages = languages;
        this.selectedLanguage = selectedLanguage;
    }

    @NonNull
    public LanguageViewHolder createLanguageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_language_setting, parent, false);
        return new LanguageViewHolder(root);
    }

    public void bindLanguage(@NonNull LanguageViewHolder holder, int position) {
        final SMLanguage language = this.languages.get(position);
        // The translated name wins unless the translation is absent or its name is empty, in which
        // case the base name is shown.
        if (language.getTranslation() != null && !language.getTranslation().getLanguageNm().equals("")) {
            holder.languageName.setText(language.getTranslation().getLanguageNm());
        }else{
            holder.languageName.setText(language.getLanguageNm());
        }
        holder.languageCheckBox.setTag(position);
        // With no selection the checkbox is left untouched, so it keeps whatever state the
        // recycled view already had.
        if (selectedLanguage != null) {
            // Matching is by language id, so a selection object from another list still checks the
            // row with the same id.
            if (selectedLanguage.getLanguageId().equals(language.getLanguageId())) {
                holder.languageCheckBox.setChecked(true);
            } else {
                holder.languageCheckBox.setChecked(false);
            }
        }

        holder.languageCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLanguage = language;
                // A full rebind is what moves the check mark: the old row is unchecked and the
                // tapped one checked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public SMLanguage getSelectedLanguage() {
        return selectedLanguage;
    }
}
