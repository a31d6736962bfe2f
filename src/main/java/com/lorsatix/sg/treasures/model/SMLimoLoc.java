package com.lorsatix.sg.treasures.model;

/**
 * A pick-up, drop-off or airport location of a limo booking detail: the same fields as the
 * SMLocation that the booking list carries for its start and end.
 */
public class SMLimoLoc extends SMLocation {
}
