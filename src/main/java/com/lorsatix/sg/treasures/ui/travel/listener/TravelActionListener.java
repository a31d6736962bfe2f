/*
 * Declares two no-argument callbacks, onAccept and onDismiss, which implementers supply together.
 */
package com.lorsatix.sg.treasures.ui.travel.listener;

public interface TravelActionListener {
    void onAccept();
    void onDismiss();
}
