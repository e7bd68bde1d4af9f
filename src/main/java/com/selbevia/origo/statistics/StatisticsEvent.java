package com.selbevia.origo.statistics;

/**
 * An event of the SDK's usage statistics.
 */
public interface StatisticsEvent {
    enum EventType {
        APP_EVENT,
        IP_KEY_ISSUED,
        IP_KEY_REVOKED,
        KEY_ISSUED,
        KEY_REVOKED,
        PERSONALIZATION,
        PERSONALIZATION_FAILED,
        UNLOCK
    }
}
