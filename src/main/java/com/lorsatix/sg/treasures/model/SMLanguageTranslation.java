package com.lorsatix.sg.treasures.model;

/**
 * Carries only a language name, which is null until set.
 */
public class SMLanguageTranslation {
	private String languageNm;

	public String getLanguageNm() {
		return languageNm;
	}

	public void setLanguageNm(String languageNm) {
		this.languageNm = languageNm;
	}

	
}
