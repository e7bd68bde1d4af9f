package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log

class SensorHelper {
    /**
     * Credential id to applet token, held only while an HF access for that credential is running.
     */
    private val connectedSensorsMap = HashMap<String, CancellationToken>()

    // Returns the stripped value when the data passes the check, otherwise null.
    private fun ByteArray.validateAndParseData(): ByteArray? {
        // Filled by the callback; read only when the check returns true.
        var value: ByteArray? = null
        return if (ByteArrayExt.checkAndStripValue(this) { inner ->
                value = inner
            }) value else null
    }

    /**
     * Access the specified sensor with LF protocol.
     *
     * @param credential the credential to authenticate with the sensor.
     * @param sensor the sensor to authenticate to.
     * @param isMainSensor true if the [sensor] is main sensor.
     * @param lfContext the request context, adapters and information.
     *
     * @return the result of authentication process with the [sensor].
     * null if the sensor is busy or no result was produced.
     */
    suspend fun access(
        credential: Credential,
        sensor: Sensor,
        isMainSensor: Boolean,
        lfContext: LfRequestContext
    ): AuthenticationResult? {
        Log.d(this, "access open door for sensor.uuid = ${sensor.identifier}")
        val accessResult = runCatching {
            // LF access is keyed by the connected device; HF access is keyed by the sensor
            // identifier.
            SensorAccessControl.access(lfContext.connectedDevice) {
                accessLfHelper(credential, sensor, isMainSensor, lfContext)
            }
        }.let {
            val exception = it.exceptionOrNull()
            var accessResult = it.getOrNull()
            if (exception != null) {
                Log.d(
                    this,
                    "access open door for sensor.uuid = ${lfContext.connectedDevice} has exception " +
                            "${exception.message}"
                )
                val result = AuthenticationResult(
                    sensor, credential, lfContext.connectedDevice,
                    OpenDoorResult(OpenResult.Unhandled, sensor.name)
                )
                result.errorMessage = exception.message
                // Marked not busy so the Unhandled result with the exception message reaches the
                // caller instead of null.
                accessResult = AccessResult()
                accessResult.busy = false
                accessResult.result = result
            }
            accessResult
        }
        if (accessResult == null) return null

        Log.d(
            this,
            "access open door for sensor.uuid = ${lfContext.connectedDevice} " +
                    "completed, is busy = ${accessResult.busy}"
        )
        // A null busy flag counts as not busy; a result that is not an AuthenticationResult still
        // gives null.
        return if (accessResult.busy != true) {
            accessResult.result as? AuthenticationResult
        } else {
            null
        }
    }

    /**
     * Access the specified sensor with HF protocol.
     *
     * @param credential the credential to authenticate with the sensor.
     * @param sensor the sensor to authenticate to.
     * @param lfContext the request context, adapters and information.
     * @param onSendAccessReport the callback to send an access report.
     * @param appletContext the applet context; its token is tracked while the access runs.
     *
     * @return the result of authentication process with the [sensor].
     * null if the process fails with an exception or the sensor is busy.
     */
    suspend fun accessHf(
        credential: Credential,
        sensor: Sensor,
        onSendAccessReport: (AccessReportInfo) -> Unit,
        appletContext: AppletContext,
        lfContext: LfRequestContext
    ): AuthenticationResult? {
        Log.d(this, "access Hf for sensor.uuid = ${sensor.identifier}")
        // Unlike the LF path, an exception here is only logged and yields null, not an Unhandled
        // result.
        val accessResult = try {
            connectedSensorsMap[credential.id] =
                appletContext.token
            SensorAccessControl.access(sensor.identifier) {
                accessHfHelper(credential, sensor, onSendAccessReport, appletContext, lfContext)
            }
        } catch (e: Exception) {
            Log.d(this, "accessHf ${e.stackTraceToString()}")
            null
        } finally {
            // Runs on success, exception and cancellation alike, so BLE state is always reapplied
            // from the current radio state and the credential's token entry is always dropped.
            AppBleState.getInstance().applyState(LeashingUtils.isBleOn())
            connectedSensorsMap.remove(credential.id)
        }

        Log.d(
            this,
            "access Hf for sensor.uuid = ${sensor.identifier} " +
                    "completed, is busy = ${accessResult?.busy}"
        )
        // A null accessResult makes this condition true and then returns null through the safe
        // call.
        return if (accessResult?.busy != true) {
            accessResult?.result as? AuthenticationResult
        } else {
            null
        }
    }
}
