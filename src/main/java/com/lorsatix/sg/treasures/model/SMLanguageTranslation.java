/*
 * Serializable wrapper around a single languageNm string, with one plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMLanguageTranslation implements Serializable {
	private String languageNm;

	public String getLanguageNm() {
		return languageNm;
	}

	public void setLanguageNm(String languageNm) {
		this.languageNm = languageNm;
	}

	
}
