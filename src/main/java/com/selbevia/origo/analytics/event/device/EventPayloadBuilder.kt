/*
 * Assembles one flat JSON object per event from the caller's values plus the app's package name.
 */
package com.selbevia.origo.analytics.event.device

import android.content.Context
import org.json.JSONObject

/** Builds the JSON that the analytics server receives for one event. */
internal object EventPayloadBuilder {
    /**
     * Null params give an empty properties object; immediate is stored under autoTriggered.
     */
    fun build(context: Context, eventName: String, params: Map<String, *>?, appId: String, timestamp: Long, immediate: Boolean): JSONObject =
        JSONObject()
            .put("event", eventName)
            .put("properties", JSONObject(params ?: emptyMap<String, Any>()))
            .put("appId", appId)
            .put("package", context.packageName)
            .put("timestamp", timestamp)
            .put("autoTriggered", immediate)
}
