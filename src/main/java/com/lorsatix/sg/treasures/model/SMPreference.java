/*
 * Keeps preference settings in a mutable Serializable bean: a home card, a language, three boolean
 * switches and a currency. Only the currency getter adds logic, filling in a default so that
 * callers never get back a null currency or a null currency id.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPreference implements Serializable {

    private SMHomeCard homeCard;
    private SMLanguage language;
    private boolean inAppNotification;
    private boolean notification;
    private boolean smartLounge;
    private SMCurrency currency;

    public SMHomeCard getHomeCard() {
        return homeCard;
    }

    public void setHomeCard(SMHomeCard homeCard) {
        this.homeCard = homeCard;
    }

    public SMLanguage getLanguage() {
        return language;
    }

    public void setLanguage(SMLanguage language) {
        this.language = language;
    }

    public boolean getInAppNotification() {
        return inAppNotification;
    }

    public void setInAppNotification(boolean inAppNotification) {
        this.inAppNotification = inAppNotification;
    }

    public boolean getNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean getSmartLounge() {
        return smartLounge;
    }

    public void setSmartLounge(boolean smartLounge) {
        this.smartLounge = smartLounge;
    }

    /**
     * Fills in the default on read and keeps it. A null field becomes a new SMCurrency("SGD"), and
     * an existing currency with a null id has its id set to "SGD" in place, which also changes the
     * object the caller passed to setCurrency.
     */
    public SMCurrency getCurrency() {
        if (currency == null) {
            currency = new SMCurrency("SGD");
        } else if (currency.getCurrencyId() == null) {
            currency.setCurrencyId("SGD");
        }
        return currency;
    }

    public void setCurrency(SMCurrency currency) {
        this.currency = currency;
    }
}
