package com.dallanex.kastlesdk.allegion.touring.constants;

/**
 * The next command of a lock tour.
 */
public enum KSAllegionTourCommand {
    NONE,
    TOUR,
    CONFIG,
    SCHEDULE
}
