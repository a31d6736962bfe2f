package com.lorsatix.sg.treasures.model;

/**
 * The hotel of an event list entry: the same fields as SMHotel.
 */
public class SMEventHotel extends SMHotel {
}
