package com.lorsatix.sg.treasures.ui.card;

/**
 * Callback listener for managing the flips and taps on cards
 */
public interface CardFlipListener {

    public void showBack();
    public void onCardClick(int type);
    public void showFront();
    public void onCardSelect(int type);
    /**
     * Receives the card type, the same value as the fragments' "type" argument.
     */
    public void onCardHide(int type);
}
