package com.selbevia.origo.statistics;

import java.util.Map;

/**
 * An event of the SDK's usage statistics.
 */
public interface StatisticsEvent {
    EventType getEventType();

    Map<String, Object> getProperties();

    Map<String, Number> getNumericProperties();

    enum EventType {
        APP_EVENT,
        IP_KEY_ISSUED,
        IP_KEY_REVOKED,
        KEY_ISSUED,
        KEY_REVOKED,
        PERSONALIZATION,
        PERSONALIZATION_FAILED,
        UNLOCK;

        /** The name the trackers report the event under. */
        public String eventName() {
            return name();
        }
    }
}
