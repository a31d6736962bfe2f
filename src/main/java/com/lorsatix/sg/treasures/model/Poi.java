package com.lorsatix.sg.treasures.model;

/**
 * The attraction of an event list entry: the same fields as SMPoi.
 */
public class Poi extends SMPoi {
}
