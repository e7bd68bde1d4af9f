/*
 * Shared helpers held in a companion object. They cover a lenient JSON configuration and reified
 * wrappers that turn JSON strings and hex-encoded protobuf into models and back, returning null
 * instead of throwing. They also provide clock accessors, an RSSI-to-distance estimate, dotted
 * version comparison and random alphanumeric strings drawn from SecureRandom.
 */
package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf
import java.security.SecureRandom
import kotlin.math.pow
import kotlin.random.asKotlinRandom

class Utility {
    companion object {
        /**
         * Lenient parsing accepts loosely formatted input and unknown keys are skipped. With
         * explicitNulls off, null properties are left out when encoding, so payloads with extra or
         * absent optional fields still decode.
         */
        val serializer: Json = Json {
            isLenient = true
            ignoreUnknownKeys = true
            explicitNulls = false
        }
        val currentMilliSecs: Long
            get() {
                return now.toEpochMilliseconds()
            }

        val now: Instant
            get() {
                return Clock.System.now()
            }

        // BLE
        fun calcDistance(rssi: Int, txPower: Int?): Double {
            // A null txPower becomes 0, which lies above −25 and so falls back to the −68 default.
            val power = (txPower ?: 0).toDouble()
            // Fall back to a default measured power when the reported value is out of range
            val measuredPower = if (power > -25.0 || power < -120.0) -68.0 else power
            // Path-loss estimate with exponent 2, 10^((measuredPower − rssi) / 20); for example,
            // rssi −78 with the −68 default gives 10^0.5 ≈ 3.16.
            return 10.0.pow((measuredPower - rssi) / (10 * 2))
        }

        inline fun <reified T> stringToModel(json: String?): T? = try {
            // Null or empty input returns null without parsing; malformed JSON prints the stack
            // trace and returns null.
            json?.takeUnless { it.isEmpty() }
                ?.let { serializer.decodeFromString<T?>(it) }
        } catch (e: Exception) {
            println(e.stackTraceToString())
            null
        }

        inline fun <reified T> String?.decodeJson(): T? = stringToModel(this)

        inline fun <reified T> modelToString(model: T?): String? = try {
            // A null model returns null, and encoding failures also return null without logging.
            model?.let { serializer.encodeToString<T>(it) }
        } catch (e: Exception) {
            null
        }

        inline fun <reified T> hexStringToProtoModel(hex: String?): T? = try {
            hex?.takeIf { it.isNotEmpty() }?.let {
                // The hex text is converted to bytes before protobuf decoding; a bad hex string or
                // a decode error also ends in null.
                ProtoBuf.decodeFromByteArray<T>(it.hexStringToByteArray())
            }
        } catch (e: Exception) {
            println(e.stackTraceToString())
            null
        }

        inline fun <reified T> protoModelToHexString(model: T?): String? = try {
            model?.let {
                ProtoBuf.encodeToByteArray<T>(it).toHexString()
            }
        } catch (e: Exception) {
            null
        }

        fun compareVersions(version1: String, version2: String): Int {
            // Each dot-separated part must be an integer or toInt throws NumberFormatException; an
            // empty string counts as version 0.
            val v1Parts = if (version1.isEmpty()) listOf(0) else version1.split(".").map { it.toInt() }
            val v2Parts = if (version2.isEmpty()) listOf(0) else version2.split(".").map { it.toInt() }
            val maxLength = maxOf(v1Parts.size, v2Parts.size)

            for (i in 0 until maxLength) {
                // Missing trailing parts count as 0, so "1.2" equals "1.2.0". For "1.10" against
                // "1.9", 10 is compared with 9 and the result is positive.
                val v1Part = v1Parts.getOrElse(i) { 0 }
                val v2Part = v2Parts.getOrElse(i) { 0 }
                if (v1Part != v2Part) {
                    return v1Part.compareTo(v2Part)
                }
            }
            return 0
        }

        fun generateRandomString(size: Int): String {
            val charspool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            val random = SecureRandom().asKotlinRandom()
            // Each of the size characters is drawn uniformly from the 62 letters and digits; a
            // size of 0 or less gives an empty string.
            val randomString = (1..size)
                .map { random.nextInt(0, charspool.size) }
                .map(charspool::get)
                .joinToString("")
            return randomString
        }
    }
}
