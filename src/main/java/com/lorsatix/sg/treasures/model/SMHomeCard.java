/*
 * Serializable set of fourteen independent on/off flags, each with an is-getter and a setter. A
 * new instance has every flag false because boolean fields default to false, so only flags a
 * caller sets to true read as enabled.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMHomeCard implements Serializable {

    /**
     * The flags share no state and no method reads more than one of them, so setting limo, for
     * example, leaves compLimo unchanged.
     */
    private boolean complaint;
    private boolean directory;
    private boolean dailyInfo;
    private boolean faq;
    private boolean inquiry;
    private boolean compLimo;
    private boolean medical;
    private boolean lounge;
    private boolean privilege;
    private boolean gift;
    private boolean travel;
    private boolean ecommerce;
    private boolean limo;
    private boolean plazaPremiumFirst;

    /**
     * The getters use the is prefix, so bean introspection exposes each flag under its field name;
     * isPlazaPremiumFirst, for example, maps to the property plazaPremiumFirst.
     */
    public boolean isPlazaPremiumFirst() {
        return plazaPremiumFirst;
    }

    public void setPlazaPremiumFirst(boolean plazaPremiumFirst) {
        this.plazaPremiumFirst = plazaPremiumFirst;
    }

    public boolean isLimo() {
        return limo;
    }

    public void setLimo(boolean limo) {
        this.limo = limo;
    }

    public boolean isTravel() {
        return travel;
    }

    public void setTravel(boolean travel) {
        this.travel = travel;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public boolean isPrivilege() {
        return privilege;
    }

    public void setPrivilege(boolean privilege) {
        this.privilege = privilege;
    }

    public boolean isLounge() {
        return lounge;
    }

    public void setLounge(boolean lounge) {
        this.lounge = lounge;
    }

    public boolean isMedical() {
        return medical;
    }

    public void setMedical(boolean medical) {
        this.medical = medical;
    }

    public boolean isCompLimo() {
        return compLimo;
    }

    public void setCompLimo(boolean compLimo) {
        this.compLimo = compLimo;
    }

    public boolean isInquiry() {
        return inquiry;
    }

    public void setInquiry(boolean inquiry) {
        this.inquiry = inquiry;
    }

    public boolean isFaq() {
        return faq;
    }

    public void setFaq(boolean faq) {
        this.faq = faq;
    }

    public boolean isDailyInfo() {
        return dailyInfo;
    }

    public void setDailyInfo(boolean dailyInfo) {
        this.dailyInfo = dailyInfo;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /**
     * Setting a flag again simply overwrites it, and no count or history of changes is kept.
     */
    public boolean isComplaint() {
        return complaint;
    }

    public void setComplaint(boolean complaint) {
        this.complaint = complaint;
    }

    /**
     * Accessors are not in field order, as ecommerce shows here, but each pair still reads and
     * writes only its own field.
     */
    public boolean isEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(boolean ecommerce) {
        this.ecommerce = ecommerce;
    }
}
