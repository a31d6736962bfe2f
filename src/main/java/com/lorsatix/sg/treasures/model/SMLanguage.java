/*
 * A mutable Serializable bean of languageId, languageNm and a nested SMLanguageTranslation, read
 * and written through plain accessors with no checks.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMLanguage implements Serializable {

    private String languageId;
    private String languageNm;
    private SMLanguageTranslation translation;

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguageNm() {
        return languageNm;
    }

    public void setLanguageNm(String languageNm) {
        this.languageNm = languageNm;
    }

    /**
     * Returns the stored translation reference, which is null until setTranslation is called.
     */
    public SMLanguageTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMLanguageTranslation translation) {
        this.translation = translation;
    }
}
