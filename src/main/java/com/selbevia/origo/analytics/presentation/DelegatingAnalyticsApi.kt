/*
 * Implements the analytics API by passing each call through a private helper to one EventTracker,
 * which is built from the caller's context, builder and error listener plus the IO dispatcher.
 * Construction calls flush on that tracker before the object is returned, so the factory's first
 * request for a key triggers it. Every override returns whatever the matching tracker call
 * returns.
 */
package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.event.AnalyticsTracker
import com.selbevia.origo.analytics.event.EventTracker
import com.selbevia.origo.analytics.error.MelSdkError
import kotlinx.coroutines.Dispatchers

internal class DelegatingAnalyticsApi(
    private val context: Context,
    builder: MelBuilder,
    errorListener: ((MelSdkError) -> Unit)?,
) : MelAnalyticsBaseApi() {

    /**
     * The property initializer runs before the init block, so engine is already set when
     * initialize() uses it.
     */
    private val engine: AnalyticsTracker = EventTracker(context, builder, errorListener, Dispatchers.IO)

    init {
        initialize()
    }

    // Every public call is forwarded to the tracking engine
    private fun initialize() {
        engine.flush()
    }
    private fun syncEventsImpl() = engine.reset()
    private fun clearAllDataImpl() = engine.clearData()
    private fun deleteExpiredDataImpl() = engine.startSession()
    /**
     * The properties map may be null and is passed on unchanged along with the flag.
     */
    private fun trackImpl(eventName: String, properties: Map<String, Any?>?, flag: Boolean) =
        engine.trackEvent(eventName, properties, flag)
    private fun timeEventImpl(eventName: String) = engine.trackScreen(eventName)
    private fun unregisterAllSuperPropertiesImpl() = engine.clearUserProperties()
    private fun unregisterSuperPropertyImpl(propertyName: String) = engine.removeUserProperty(propertyName)
    private fun registerSuperPropertiesImpl(properties: Map<String, Any?>) = engine.setUserProperties(properties)

    // --- public API ---
    override fun syncEvents() = syncEventsImpl()
    override fun clearAllData() = clearAllDataImpl()
    override fun deleteExpiredData() = deleteExpiredDataImpl()
    override fun track(eventName: String, properties: Map<String, Any?>?, flag: Boolean) =
        trackImpl(eventName, properties, flag)
    override fun timeEvent(eventName: String) = timeEventImpl(eventName)
    override fun unregisterAllSuperProperties() = unregisterAllSuperPropertiesImpl()
    override fun unregisterSuperProperty(propertyName: String) =
        unregisterSuperPropertyImpl(propertyName)
    override fun registerSuperProperties(properties: Map<String, Any?>) =
        registerSuperPropertiesImpl(properties)
}
