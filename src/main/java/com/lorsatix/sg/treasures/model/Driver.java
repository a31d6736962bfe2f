package com.lorsatix.sg.treasures.model;

/**
 * The driver of a driver account, as the login response carries it: the same fields as SMDriver.
 */
public class Driver extends SMDriver {
}
