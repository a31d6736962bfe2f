/*
 * An empty Serializable class, declaring no fields or methods.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMEstimatedPrice implements Serializable {
}
