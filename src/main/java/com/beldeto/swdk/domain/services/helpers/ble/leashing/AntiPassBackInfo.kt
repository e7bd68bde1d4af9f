package com.beldeto.swdk.domain.services.helpers.ble.leashing

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toBytes

/**
 * anti pass back infomation.
 * @param isInAntiPassBackState set to true to indicate who didn't reached to anti-pass back zone yet, otherwise false.
 * @param timeRemainingMiniSecs remaining time to next anti-pass back.
 * @param timeMiniSecs the anti-pass back time.
 */
internal data class AntiPassBackInfo(
    val isInAntiPassBackState: Boolean = false,
    private val timeRemainingMiniSecs: Double = 0.0,
    private val timeMiniSecs: Double = 0.0,
    private val sensorAntiPassBackTime: Double = 0.0
) {
    /**
     * Four bytes: two taken from the window time, then two from the remaining time; larger values
     * lose their other bytes.
     */
    private fun buildInfo(): ByteArray {
        // convert to byte array.
        val bytes = ByteArray(4)
        // toInt drops fractional milliseconds, e.g. 1500.7 becomes 1500.
        val timeBytes = getBytes(timeMiniSecs.toInt())
        val remainingBytes = getBytes(timeRemainingMiniSecs.toInt())
        timeBytes.copyInto(
            destination = bytes,
            startIndex = 0,
            endIndex = 2 // copy 2 byte for time bytes.
        )
        remainingBytes.copyInto(
            destination = bytes,
            destinationOffset = 2,
            startIndex = 0,
            endIndex = 2 // copy 2 byte for remaining bytes.
        )
        return bytes
    }

    /**
     * Same layout as buildInfo, but the window time fills both halves.
     */
    private fun buildTotalInfo(): ByteArray {
        // convert to byte array.
        val bytes = ByteArray(4)
        val timeBytes = getBytes(timeMiniSecs.toInt())
        timeBytes.copyInto(
            destination = bytes,
            startIndex = 0,
            endIndex = 2 // copy 2 byte for time bytes.
        )
        timeBytes.copyInto(
            destination = bytes,
            destinationOffset = 2,
            startIndex = 0,
            endIndex = 2 // copy 2 byte for time bytes.
        )
        return bytes
    }

    private fun getBytes(value: Int): ByteArray {
        // Reverses the byte order that toBytes returns.
        return value.toBytes().reversed().toByteArray()
    }

    fun checkSensorAndBuildInfo(): ByteArray {
        // Only a sensor value of 0xFF00 yields a payload; any other value gives an empty array.
        if (sensorAntiPassBackTime == Sensor.USER_MANAGE_ANTI_PASS_BACK) {
            return buildInfo()
        }
        return byteArrayOf()
    }

    fun checkSensorAndBuildTotalInfoOnly(): ByteArray {
        if (sensorAntiPassBackTime == Sensor.USER_MANAGE_ANTI_PASS_BACK) {
            return buildTotalInfo()
        }
        return byteArrayOf()
    }
}
