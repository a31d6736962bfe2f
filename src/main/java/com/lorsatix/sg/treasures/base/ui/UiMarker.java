package com.lorsatix.sg.treasures.base.ui;

/**
 * Marker interface for UI-related classes.
 */
public interface UiMarker {

}
