package com.dallanex.dormakabaSDK.utility;

/**
 * Enum class to represent different states of Syncing.
 */
public enum OFSSyncState {
    /**
     * Outcome states of one synchronization attempt.
     */
    SYNC_STARTED,
    SYNC_COMPLETED,
    SYNC_FAILED
}
