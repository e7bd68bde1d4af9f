/*
 * Keeps one DelegatingAnalyticsApi per key derived from the builder; it is created on the first
 * request for that key and returned on every later request.
 */
package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.device.AnalyticsUtils
import com.selbevia.origo.analytics.error.MelSdkError
import kotlin.jvm.JvmStatic

/**
 * Factory for obtaining MelAnalyticsBaseApi instances, one per builder key
 */
internal class ApiFactory {
    companion object {
        private val instances = mutableMapOf<String, DelegatingAnalyticsApi>()

        @JvmStatic
        fun getInstance(
            context: Context,
            builder: MelBuilder,
            listener: ((MelSdkError) -> Unit)?
        ): MelAnalyticsBaseApi {
            val key = AnalyticsUtils.getInstanceKey(builder)
            // On a repeat key this call's context and listener are ignored, and the cached
            // instance keeps the ones it was built with.
            return instances.getOrPut(key) {
                DelegatingAnalyticsApi(context, builder, listener)
            }
        }
    }
}
