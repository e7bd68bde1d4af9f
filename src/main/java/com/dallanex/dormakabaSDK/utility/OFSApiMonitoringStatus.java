package com.dallanex.dormakabaSDK.utility;

/**
 * Enum class to represent different states of API Monitoring.
 */
public enum OFSApiMonitoringStatus {
    /**
     * Status reported for each monitored action, paired with an ApiMonitoringAction name.
     */
    STARTED,
    COMPLETED,
    FAILED
}
