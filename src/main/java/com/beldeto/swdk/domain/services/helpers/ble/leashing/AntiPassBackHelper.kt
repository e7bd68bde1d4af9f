/*
 * Keeps a process-wide map from sensor id to the epoch-millisecond time of the last applied
 * anti-pass-back, and reports whether a new attempt still falls inside the wait window.
 * checkAndGetAntiPassBackInfo only reads that time, except when the clock is at or before it.
 * setAntiPassBackNow stores the current time, so it must run after an access is applied for later
 * checks to block.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.utils.logs.Log
import kotlinx.datetime.Clock

internal class AntiPassBackHelper {
    companion object {
        private const val ANTI_PASS_BACK_STEP: Float = 0.5f
        private val lastTimeMap = mutableMapOf<Long, Long>()

        fun checkAndGetAntiPassBackInfo(
            sensor: Sensor?,
            credentialAntiPassBackTime: Double
        ): AntiPassBackInfo {
            // A missing sensor is reported as blocked, with all times left at zero.
            sensor ?: return AntiPassBackInfo(isInAntiPassBackState = true)

            val sensorId = sensor.sensorIdFromSerial
            val lastTimeEn = lastTimeMap[sensorId]

            // the scan is the first time, return false
            lastTimeEn ?: return AntiPassBackInfo()

            //online antiPass back
            val antiPassBackTimeSec =
                if (sensor.antiPassBack != Sensor.USER_MANAGE_ANTI_PASS_BACK && sensor.antiPassBack > credentialAntiPassBackTime)
                    sensor.antiPassBack
                else
                    credentialAntiPassBackTime

            val now = Clock.System.now().toEpochMilliseconds()
            val durationFromLast = now - lastTimeEn

            // The window is the sensor's value when that value is not the user-managed marker and
            // exceeds the credential's; otherwise it is the credential's. For example, sensor 3
            // and credential 2 give 3000 ms.
            val antiPassBackTimeMs = antiPassBackTimeSec * 1000
            // A zero or negative gap means the clock is at or before the stored time, so the entry
            // is reset to now and the attempt is allowed.
            if (durationFromLast <= 0) {
                lastTimeMap[sensorId] = now
                return AntiPassBackInfo(
                    isInAntiPassBackState = false,
                    timeMiniSecs = antiPassBackTimeMs,
                    sensorAntiPassBackTime = sensor.antiPassBack
                )
            } else {
                // For example, with a 3000 ms window and the last scan 1200 ms ago, the attempt is
                // blocked with 1800 ms remaining.
                val isInAntiPassBackState = durationFromLast < antiPassBackTimeMs
                return AntiPassBackInfo(
                    isInAntiPassBackState = isInAntiPassBackState,
                    timeRemainingMiniSecs = if (isInAntiPassBackState) antiPassBackTimeMs - durationFromLast else 0.0,
                    timeMiniSecs = antiPassBackTimeMs,
                    sensorAntiPassBackTime = sensor.antiPassBack
                )
            }
        }

        /**
         * Overwrites any earlier time stored for this sensor.
         */
        fun setAntiPassBackNow(sensor: Sensor) {
            val sensorId = sensor.sensorIdFromSerial
            lastTimeMap[sensorId] = Clock.System.now().toEpochMilliseconds()
            Log.d(this@Companion, "antiPassBack sensor[$sensorId] applied")
            Log.d(this@Companion, "antiPassBack ===========================")
        }
    }
}
