package com.lorsatix.sg.treasures.model.modulecontrol;

/**
 * The interface Card manager event.
 */
public interface CardManagerEvent {
    /**
     * On card hide.
     */
    void onCardHide();
}
