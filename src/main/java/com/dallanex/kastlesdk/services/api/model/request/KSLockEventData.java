/*
 * Holds one lock event for Gson as three Strings, the event name, its value and its time, each
 * bound to a capitalised JSON key. Value and time stay raw text; nothing here parses or checks
 * them.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSLockEventData {

    @SerializedName("LockEvent")
    private String LockEvent;
    @SerializedName("EventValue")
    private String EventValue;
    @SerializedName("EventTime")
    private String EventTime;

    public String getEventTime() {
        return EventTime;
    }

    public String getEventValue() {
        return EventValue;
    }

    public String getLockEvent() {
        return LockEvent;
    }

    public void setEventTime(String EventTime) {
        this.EventTime = EventTime;
    }

    public void setEventValue(String EventValue) {
        this.EventValue = EventValue;
    }

    public void setLockEvent(String LockEvent) {
        this.LockEvent = LockEvent;
    }
}
