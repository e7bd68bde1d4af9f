/*
 * Declares three ways to turn an event key into a RemoteKey; only createEventWithValue takes a
 * value and may throw JSONException.
 */
package com.selbevia.origo.analytics.source;

import org.json.JSONException;

import com.selbevia.origo.analytics.data.remote.RemoteKey;

public interface EventFactory {

    RemoteKey createEvent(String eventKey);

    RemoteKey createEventWithValue(String eventKey,
                                   String value) throws JSONException;

    RemoteKey buildEvent(String eventKey);
}
