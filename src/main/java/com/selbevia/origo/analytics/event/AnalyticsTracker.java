package com.selbevia.origo.analytics.event;

import java.util.Map;

public interface AnalyticsTracker {

    void startSession();

    void endSession();

    void trackScreen(String screenName);

    void trackEvent(String eventName,
                    Map<String, ?> properties,
                    boolean isRealTime);

    void flush();

    void clearData();

    void reset();

    void setUserProperties(Map<String, ?> properties);

    void setUserId(String userId);
}
