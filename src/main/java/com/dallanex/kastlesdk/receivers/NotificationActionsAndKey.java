package com.dallanex.kastlesdk.receivers;

/**
 * Constants used in notification actions
 */
public interface NotificationActionsAndKey {
    String ACTION = "action";
    String READER_ID_KEY = "readerId";
    String OPEN_GATE_ACTION = "openGate";
    /**
     * A companion object containing fields for notification actions
     */
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Repeats the interface constants with the same values. Change both together or callers using
     * either form will disagree.
     */
    public final static class Companion {

        public static final String ACTION = "action";
        public static final String READER_ID_KEY = "readerId";
        public static final String OPEN_GATE_ACTION = "openGate";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
