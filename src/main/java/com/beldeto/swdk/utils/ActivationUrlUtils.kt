package com.beldeto.swdk.utils

import android.util.Base64
import com.google.gson.Gson
import com.beldeto.swdk.model.DeepLinkActivationInfo
import com.beldeto.swdk.model.DeepLinkResetPasswordInfo
import java.nio.charset.Charset

object ActivationUrlUtils {

    /**
     * Extract the base64 payload between "active=" and its padding (or the end) in a deep link URL.
     */
    internal fun extractData(url: String): String? {
        // Offset 7 is the length of "active=", so the slice starts after the marker. It stops at
        // the first "=" after the marker, or at the end of the URL.
        return url.substring(url.indexOf("active=") + 7).substringBefore("=")
    }

    /**
     * Extract the base64 payload between "changePass=" and its padding (or the end) in a reset password deep link URL.
     */
    private fun extractResetPassData(url: String): String? {
        // Offset 11 is the length of "changePass=". The slice stops before the first "=" after the
        // marker, so the padding is dropped.
        return url.substring(url.indexOf("changePass=") + 11).substringBefore("=")
    }

    /**
     * Parse an activation deep link into [DeepLinkActivationInfo].
     * Returns null if the URL is invalid or cannot be parsed.
     */
    fun extractActivationInfo(url: String): DeepLinkActivationInfo? {
        return try {
            val rawData = extractData(url) ?: return null
            // Flag 1 is Base64.NO_PADDING, matching the payload cut before its padding.
            val data = Base64.decode(rawData, 1)?.toString(Charset.defaultCharset()) ?: return null
            Gson().fromJson(data, DeepLinkActivationInfo::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Parse a reset password deep link into [DeepLinkResetPasswordInfo].
     * Returns null if the URL is invalid or cannot be parsed.
     */
    fun extractResetInfo(url: String): DeepLinkResetPasswordInfo? {
        return try {
            val rawData = extractResetPassData(url) ?: return null
            val data = Base64.decode(rawData, 1)?.toString(Charset.defaultCharset()) ?: return null
            Gson().fromJson(data, DeepLinkResetPasswordInfo::class.java)
        } catch (ex: Exception) {
            null
        }
    }
}
