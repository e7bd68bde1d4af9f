/*
 * Declares the analytics operations an implementation must provide: session start, screen and
 * event tracking with an isRealTime flag, user property changes, flushing, clearing and reset.
 */
package com.selbevia.origo.analytics.event;

import java.util.Map;

public interface AnalyticsTracker {

    void startSession();

    void clearUserProperties();

    void trackScreen(String screenName);

    void trackEvent(String eventName,
                    Map<String, ?> properties,
                    boolean isRealTime);

    void flush();

    void clearData();

    void reset();

    void setUserProperties(Map<String, ?> properties);

    void removeUserProperty(String key);
}
