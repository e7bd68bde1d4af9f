package com.dallanex.kastlesdk.ble.util.constant;

public final class KSBLEConstants {
    /** After a door opened, the same reader is left alone this long. */
    public static final long DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS = 4 * 1000L;

    private KSBLEConstants() {
    }
}
