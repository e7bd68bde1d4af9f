package com.selbevia.origo.analytics.device

import com.selbevia.origo.analytics.presentation.MelBuilder

internal object AnalyticsUtils {
    /** One reporter per app id and API key. */
    @JvmStatic
    fun getInstanceKey(builder: MelBuilder): String = builder.getAppId() + ":" + builder.getApiKey()

    /** The waits in seconds before each retry: 1, 2, 4... */
    @JvmStatic
    fun backoffDelays(count: Int): List<Long> = List(count) { 1L shl it }
}
