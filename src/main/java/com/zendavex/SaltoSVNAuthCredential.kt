/*
 * Holds a channel id, an expiry date and a hex-encoded digital key as plain strings. It converts
 * between this record, JS bridge maps and the SDK's DigitalKey. The companion's key constants
 * double as CredentialProvider's preference keys, so renaming one would stop previously stored
 * credentials from being found.
 */
package com.zendavex

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.oblevex.justinmobile.sdk.model.DigitalKey
import io.sentry.android.core.SentryLogcatAdapter

data class SaltoSVNAuthCredential(
    val channelId: String,
    val expiryDate: String,
    val digitalKeyHexData: String
) {

    companion object {

        const val ChannelIdKey = "channelId"
        const val ExpiryDateKey = "expiryDate"
        const val DigitalKeyHexDataKey = "digitalKeyHexData"
        private const val Tag = "SaltoSVNAuthCredential"

        fun fromReadableMap(map: ReadableMap): SaltoSVNAuthCredential? {
            // Empty strings count as missing, so any blank field makes the whole result null.
            val channelId = map.getString(ChannelIdKey)
            val expiryDate = map.getString(ExpiryDateKey)
            val digitalKeyHexData = map.getString(DigitalKeyHexDataKey)

            return if (!channelId.isNullOrEmpty() && !expiryDate.isNullOrEmpty() && !digitalKeyHexData.isNullOrEmpty()) {
                SaltoSVNAuthCredential(
                    channelId,
                    expiryDate,
                    digitalKeyHexData
                )
            } else {
                null
            }
        }
    }

    fun getDigitalKey(): DigitalKey? {
        // The key is parsed anew on every call. Hex the SDK rejects is logged and gives null,
        // which startUnlocking reports as missing credentials.
        return try {
            DigitalKey(digitalKeyHexData)
        } catch (e: Exception) {
            SentryLogcatAdapter.e(Tag, "digitalKey", e)
            null
        }
    }

    /**
     * Digital key hex data is returned as an empty string.
     */
    fun toReadableMap(): ReadableMap {
        return Arguments.createMap().apply {
            putString(ChannelIdKey, channelId)
            putString(ExpiryDateKey, expiryDate)
            putString(DigitalKeyHexDataKey, "")
        }
    }
}
