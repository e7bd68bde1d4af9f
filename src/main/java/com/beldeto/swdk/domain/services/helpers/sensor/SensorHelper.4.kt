package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.auth.v2.service.helper.SabreInfoHelper
import com.beldeto.swdk.auth.v2.services.utils.ByteExt.Companion.asLong
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.getFloat
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

object SensorHelper {


    /**
     * Returns null when there is no response or validateAndParseData rejects it.
     */
    private suspend fun readActivationRange(lfContext: LfRequestContext): Long? {
        try {
            Log.d(this, "readActivationRange..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                "FF3B0100".hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readActivationRange response ==== ${response?.response?.toHexString()}")
            return response?.response?.let {
                val data = validateAndParseData(it)
                data?.let {
                    // Two bytes, low byte first
                    val activationRange =
                        it[0].asLong() or (it[1].asLong() shl 8)
                    // For example, data bytes 0x10, 0x27 give 0x2710 = 10000. A data array shorter
                    // than two bytes throws on it[1].
                    Log.d(this, "readActivationRange activationRange ==== $activationRange")
                    activationRange
                }
            }
        } catch (e: Exception) {
            Log.e(this, "readActivationRange error : ${e.stackTraceToString()}")
            // Rethrown after logging, so callers still see the failure.
            throw e
        }
    }

    private suspend fun readAntiPassback(lfContext: LfRequestContext): Float? {
        try {
            Log.d(this, "readAntiPassback..........")
            val response = AccessHelperService.getInstance().sendLFHelper(
                "FF4C010000".hexStringToByteArray(),
                lfContext
            )
            Log.d(this, "readAntiPassback response ==== ${response?.response?.toHexString()}")
            return response?.response?.let {
                val data = validateAndParseData(it)
                data?.let {
                    // The first two data bytes go into the upper half of a 4-byte float
                    val antiPassback = ByteArray(4)
                    // Only indices 2 and 3 receive data, so indices 0 and 1 stay zero. Fewer than
                    // two data bytes makes copyInto throw, and the catch below logs and rethrows
                    // it.
                    it.copyInto(antiPassback, 2, 0, 2)
                    val result = antiPassback.getFloat()
                    Log.d(this, "readAntiPassback antiPassback ==== $result")
                    result
                }
            }
        } catch (e: Exception) {
            Log.e(this, "readAntiPassback error : ${e.stackTraceToString()}")
            throw e
        }
    }

    private suspend fun readSabreInfo(
        lfContext: LfRequestContext
    ): SabreInfo {
        try {
            Log.d(this, "===first==")
            val response = AccessHelperService.getInstance().sendLFHelper(
                "FF40000000".hexStringToByteArray(),
                lfContext
            )

            Log.d(this, "=====READ VERSION RESPONSE ====${response?.response?.toHexString()}}")
            // No response or failed validation yields a default SabreInfo instead of null, so
            // callers can't tell it apart from a parsed one.
            return response?.response?.let {
                val data = validateAndParseData(it)
                data?.let { SabreInfoHelper.parser(it) }
            } ?: SabreInfo()
        } catch (e: Exception) {
            Log.e(this, "readSabreInfo error : ${e.stackTraceToString()}")
            throw e
        }
    }
}
