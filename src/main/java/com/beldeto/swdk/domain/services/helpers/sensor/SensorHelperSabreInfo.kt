/*
 * Runs readSabreInfoHelper for the sensor within the context's timeoutMs, giving null instead of
 * throwing when time runs out.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun SensorHelper.readSabreInfoWithTimeoutOrNull(
    sensor: Sensor,
    lfContext: LfRequestContext
): SabreInfo? = withTimeoutOrNull(lfContext.timeoutMs) {
    readSabreInfoHelper(sensor, lfContext)
}
