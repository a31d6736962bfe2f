package com.lorsatix.sg.treasures.model;

/**
 * The flight of an event list entry: the same fields as SMFlight.
 */
public class SMEventFlight extends SMFlight {
}
