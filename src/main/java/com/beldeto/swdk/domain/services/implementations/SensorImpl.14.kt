package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.logs.Log

class SensorImpl :
    DomainBase(),
    ISensor,
    SensorConfigDelegate {



    companion object



    // Runs one sensor read: reports transfer state, opens and closes the LF session,
    // reads the support tags, then hands over to doGetInfo. Errors are reported and rethrown.
    private suspend fun readSensorInfoWrapper(
        sensor: Sensor,
        level: ReadInfoLevel,
        onTransferring: suspend (status: BleTransferDataState) -> Unit,
        errorSteps: MutableList<ReadInfoStep>? = null,
        lfRequestContext: LfRequestContext? = null,
        doGetInfo: suspend (lfContext: LfContext, state: BleTransferDataState, lastConfigTime: Long?) -> Unit
    ) {
        // Prefers the identifier and falls back to the uuid. An empty result throws ParamsEmpty
        // before any transfer state is reported.
        val sensorId = sensor.identifier ?: sensor.uuid

        @Suppress("KotlinConstantConditions")
        if (sensorId.isEmpty()) {
            throw ErrorDetail(
                code = ErrorCode.ParamsEmpty,
                message = "Sensor identifier is required"
            )
        }

        var state = BleTransferDataState(
            sensorId = sensorId,
            step = ReadInfoStep.Connecting,
            configuration = ConfigStep.None,
            service = ServiceStep.None,
        )

        onTransferring(state)

        // Create default LF params.
        var lfRequest = lfRequestContext

        // Get last sync time info.
        val lastConfigTime =
            if (needFetchInfoFromServer(sensor, level))
                // The last config time is passed on only when the sensor needs a server fetch.
                // Otherwise doGetInfo receives Long.MIN_VALUE.
                sensor.lastConfigTime
            else
                Long.MIN_VALUE

        // Create begin params.
        val swdk = configurationSvc.getSWDKSetting()

        // A default request is built only when the caller passes none. A caller's context is used
        // as given.
        if (lfRequest == null) {
            val delay = swdk.bleFailedAttemps
            val beginSensorId = sensor.identifier ?: sensor.uuid
            val scanDelay = scanningService.getScanningLfDelay()
            val lfType = CardType.Lf
            val lfTechnology = Technology.Mifare
            // Determine if sensor actually has DESFire data for auth
            val hasDESFireData = if (swdk.enableAuthV2) {
                // The DESFire check runs only when auth v2 is enabled.
                hasDESFireData(sensor)
            } else {
                false
            }

            lfRequest = LfRequestContext(
                sendInitPackage = true,
                sendDisconnect = true,
                sendInfoPackage = false,
                delay = delay,
                scanDelay = scanDelay,
                lfTechnology = lfTechnology,
                lfType = lfType,
                deviceAddress = beginSensorId,
                useDefaultPin = false,
                hasDESFireData = hasDESFireData
            )
        }

        val lfContext = LfContext(
            request = lfRequest,
            sensor = sensor
        )

        // Begin sending
        state = state.copy(sensor = sensor)

        try {

            Log.d(this, "readSensorInfoWrapper () begin send LF...")
            getSensorSessionHelper().beginLf(lfContext)
            // The init and disconnect packages go out only on the first beginLf. Clearing them
            // keeps later beginLf calls on the same context from resending them.
            lfContext.request.sendInitPackage = false
            lfContext.request.sendDisconnect = false

            // Get support tags
            onTransferring(state.copy(step = ReadInfoStep.SupportTags))

            Log.d(this, "readSensorInfoWrapper () begin get support tag...")
            val (hasSamDiversification, hasServiceSignature, hasWriteSupport) = getConfigSupportTags(sensor, lfContext)
            // A missing SAM diversification is recorded in errorSteps, but the read carries on.
            if (!hasSamDiversification) {
                // Mark the support tags step as failed.
                errorSteps?.add(ReadInfoStep.SupportTags)
            }

            // Without a service signature the session is begun again with an init package.
            // Disconnect stays off so the current link is kept.
            if (!hasServiceSignature) {
                lfContext.request.sendInitPackage = true
                getSensorSessionHelper().beginLf(lfContext)

                // no need to send disconnect.
                lfContext.request.sendInitPackage = false
                lfContext.request.sendDisconnect = false
            }

            state = state.copy(
                hasWriteTagSupports = hasWriteSupport,
            )

            // HardwareInfo is not reported here. doGetInfo receives it in the state it is given.
            state = state.copy(step = ReadInfoStep.HardwareInfo)
            if (!hasServiceSignature) {
                Log.d(this, "readSensorInfoWrapper () not in lf session, reinit session...")
                // Re-init session.
                lfContext.request.sendInitPackage = true
                lfContext.request.sendDisconnect = false
                getSensorSessionHelper().beginLf(lfContext)
                lfContext.request.sendInitPackage = false
                lfContext.request.sendDisconnect = false
            }

            Log.d(this, "readSensorInfoWrapper () begin get info...")
            doGetInfo.invoke(
                lfContext,
                state,
                lastConfigTime
            )
        } catch (ex: Exception) {
            // The error state is reported before rethrowing. The finally block then still reports
            // FinishingUp, and that state carries the error.
            Log.e(this, "readSensorInfo exception", ex)
            // Notify transaction error.
            state = state.copy(
                error = ErrorDetail(exception = ex)
            )

            onTransferring(
                state
            )
            throw ex
        } finally {
            // End session
            getSensorSessionHelper().endLF(lfContext)

            // FINISH SENDING
            state = state.copy(step = ReadInfoStep.FinishingUp)
            onTransferring(state)
        }
    }

}
