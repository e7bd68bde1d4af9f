package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.ExtendManagementContext
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.logs.Log

class SensorImpl : DomainBase(),
    ISensor,
    SensorConfigDelegate {

    // Runs the factory reset flow, reporting each step through onTransferring,
    // and returns whether the reset succeeded.
    override suspend fun factoryReset(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): Boolean {
        // A null identifier throws here, before the try block, so the caller gets the exception
        // and no Failed state is reported.
        val bleTransferDataState = BleTransferDataState(
            sensor.identifier!!,
            readInfoStep = ReadInfoStep.None,
            configStep = ConfigStep.None,
            serviceStep = ServiceStep.Connecting
        )

        onTransferring(bleTransferDataState)

        // This call is also outside the try block, so its exceptions go to the caller rather than
        // becoming a false result.
        val currentConfiguration = configurationSvc.getSWDKSetting()

        try {
            // DESFireData is set only when auth v2 is enabled and the sensor has DESFire data. The
            // same condition is repeated for the management card below.
            val lfContext = LfContext(
                request = LfRequestContext(
                    override = true,
                    waitDeviceScanByPeacheSPError = true,
                    sendInitPackage = false,
                    failedWriteAttemps = currentConfiguration.bleFailedAttemps,
                    slotIndex = 0,
                    technology = Technology.Mifare,
                    cardType = CardType.Lf,
                    scanIndex = sensor.identifier ?: sensor.uuid,
                    isRetry = false,
                    DESFireData = currentConfiguration.enableAuthV2 && hasDESFireData(sensor)
                ),
                sensor = sensor
            )
            getSensorSessionHelper().beginLf(lfContext)

            // The following steps are sent without the init package
            lfContext.request.sendInitPackage = false

            onTransferring(
                bleTransferDataState.copy(
                    serviceStep = ServiceStep.SupportTags
                )
            )

            // This result is only logged. A reset still runs whatever tags are returned.
            val tagsByResult = getConfigSupportTags(
                sensor = sensor,
                lfContext = lfContext
            )
            Log.d(this, "factoryReset getConfigSupportTags results = $tagsByResult")

            val stCard = ManagementContext(
                sensor.identifier ?: sensor.uuid,
                Technology.Mifare,
                CardType.SabreManagement,
                currentConfiguration.enableAuthV2 && hasDESFireData(sensor)
            )
            val context = ExtendManagementContext(
                card = stCard,
            )

            onTransferring(
                bleTransferDataState.copy(
                    serviceStep = ServiceStep.Resetting,
                )
            )

            // Progress updates copy the initial Connecting state and change only
            // percentOfTransfer.
            val result = doFactoryReset(
                sensor = sensor,
                context = context,
                onTransferState = { config, perOfTransfer ->
                    onTransferring(
                        bleTransferDataState.copy(
                            percentOfTransfer = perOfTransfer
                        )
                    )
                }
            )

            // Only a Success code counts as a reset. Any other code, or null data, yields false.
            val rrrState =
                result.data == ConfigResultCode.Success

            if (rrrState) {
                onTransferring(
                    bleTransferDataState.copy(
                        serviceStep = ServiceStep.Success
                    )
                )
                Log.d(this, "factoryReset success")
            } else {
                onTransferring(
                    bleTransferDataState.copy(
                        serviceStep = ServiceStep.Failed
                    )
                )
                Log.d(this, "factoryReset failure")
            }

            return rrrState
        } catch (e: Exception) {
            onTransferring(
                bleTransferDataState.copy(
                    serviceStep = ServiceStep.Failed
                )
            )
            Log.e(this, "factoryReset got exeption", e)
            return false
        }
    }
}
