/*
 * Runs one data-write pass of a sensor configuration script and stores the outcome in a
 * caller-owned reference, so the caller can read it after this returns, then logs it.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.utils.logs.Log
import kotlin.jvm.internal.Ref

suspend fun SensorConfigScript.beginWriteDataLambda(
    result: Ref.ObjectRef<ConfigResult>,
    configData: List<ConfigData>,
    isSupportDesfire: Boolean,
    retryCount: Ref.IntRef,
    onUpdateProgress: suspend (ConfigStep) -> Unit,
    onCreateTransactionComplete: suspend (Int, Int) -> Unit
): ConfigResult {
    // Overwrites whatever result the shared reference held before; retryCount is only read here,
    // for the log line.
    result.element =
        writeData(
            configData, isSupportDesfire, onUpdateProgress, onCreateTransactionComplete
        )
    Log.d(this, "beginWriteData result = ${result.element}" + "..... retryCount = ${retryCount.element}")
    return result.element
}
