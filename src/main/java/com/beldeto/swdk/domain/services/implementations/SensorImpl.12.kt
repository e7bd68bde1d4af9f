package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.ble.adapter.BootloaderRevision
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.sensor.ReadHardwareInfoHelper
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {
    companion object

    // region Sabre Info

    /**
     * Reads the sabre info from the reader step by step, reporting each step to [onReadState]
     * and recording the steps that failed in [errorSteps].
     */
    private suspend fun readSabreInfoHelper(
        sensor: Sensor,
        lfContext: LfContext,
        errorSteps: MutableList<ReadInfoStep>,
        onReadState: suspend (ReadInfoStep) -> Unit
    ): SabreTransportContext<*> {
        // The caller's disconnect flag is saved and cleared so the helper requests below keep the
        // link open. The disconnect then happens once, after the last step or in the catch block.
        val sendDisconnect = lfContext.request.sendDisconnect
        lfContext.request.sendDisconnect = false
        val lastTime = sensor.readNameTime
        // The read time is moved 60 s ahead for the length of the read. It is set to now + 10 h on
        // success and restored to lastTime if an exception escapes.
        sensor.readNameTime = Utility.now.toEpochMilliseconds() + 60000
        try {
            val nameState = ReadInfoStep.Name
            onReadState(nameState)

            val nameReturn: SabreTransportContext<*> = ReadHardwareInfoHelper.getName(lfContext)
            // A failed step is only recorded; the remaining steps still run.
            if (!nameReturn.isSuccessful) {
                errorSteps.add(ReadInfoStep.Name)
            }
            val name = nameReturn.data as String?
            if (name != null && name.isNotEmpty()) {
                sensor.name = name
            }
            // This is cleared after the name request and never restored, so every later request
            // runs with it off.
            lfContext.request.sendInitPackage = false

            val hardwareInfoState = ReadInfoStep.HardwareInfo
            onReadState(hardwareInfoState)

            val hwInfoReturn: SabreTransportContext<*> =
                ReadHardwareInfoHelper.getHardwareInfo(lfContext)

            if (!hwInfoReturn.isSuccessful) {
                errorSteps.add(ReadInfoStep.HardwareInfo)
            }
            val sabreInfo = hwInfoReturn.data as SabreInfo?
            if (sabreInfo != null) {
                val bleGuid = lfContext.request.connectedDevice
                val isLeashingService = lfContext.request.isLeashingService
                updateInfo(sensor, sabreInfo, bleGuid, isLeashingService)
            }

            // An activation range of 0 in the hardware info counts as absent, so it is read
            // separately.
            if ((sabreInfo == null) || sabreInfo.activationRange == 0.toUShort()) {
                onReadState(ReadInfoStep.ActivationRange)
                val activationRangeReturn: SabreTransportContext<*> =
                    ReadHardwareInfoHelper.getActivationRange(lfContext)
                if (!activationRangeReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.ActivationRange)
                }
                val activationRange = activationRangeReturn.data as Long?
                if (activationRange != null) {
                    sensor.activationDistance = activationRange
                }
            }

            // -1 in the hardware info means anti-passback is absent. A value read here is kept
            // only if it is above 0.
            if ((sabreInfo == null) || sabreInfo.antiPassback == -1f) {
                onReadState(ReadInfoStep.AntiPassBack)

                val antiPassbackReturn: SabreTransportContext<*> =
                    ReadHardwareInfoHelper.getAntiPassBack(lfContext)
                if (!antiPassbackReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.AntiPassBack)
                }
                val antiPassback = antiPassbackReturn.data as Double?
                if (antiPassback != null && antiPassback > 0.0) {
                    sensor.antiPassBack = antiPassback
                }
            }

            // Int.MIN_VALUE in the hardware info means the TX power is absent.
            if ((sabreInfo == null) || sabreInfo.txPower == Int.MIN_VALUE) {
                onReadState(ReadInfoStep.TxPower)

                val txPowerReturn: SabreTransportContext<*> = ReadHardwareInfoHelper.getTxPower(lfContext)
                if (!txPowerReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.TxPower)
                }
                val txPower = txPowerReturn.data as Int?
                if (txPower != null) {
                    sensor.txPower = txPower
                }
            }

            // The bootloader is read when hardware info failed or when the sensor reports having a
            // bootloader.
            if ((sabreInfo == null) || SensorExt.hasBootLoader(sensor)) {
                onReadState(ReadInfoStep.Bootloader)

                // BootLoader
                val bootLoaderReturn: SabreTransportContext<*> =
                    ReadHardwareInfoHelper.getBootLoader(lfContext)
                if (!bootLoaderReturn.isSuccessful) {
                    errorSteps.add(ReadInfoStep.Bootloader)
                }
                val bootLoader = bootLoaderReturn.data as BootloaderRevision?
                if (bootLoader != null) {
                    sensor.bleBootLoaderVersion = bootLoader.bleBootVersion
                    sensor.secondChipBootLoaderVersion = bootLoader.chipBootVersion
                }
            }

            val macAddressStep = ReadInfoStep.MacAddress
            onReadState(macAddressStep)

            val macReturn: SabreTransportContext<*> = ReadHardwareInfoHelper.getMacAddress(lfContext)
            if (!macReturn.isSuccessful) {
                errorSteps.add(ReadInfoStep.MacAddress)
            }
            val mac = macReturn.data as String?
            if (mac != null) {
                sensor.bleMacAddress = mac
            }

            Log.d(this, "ReadSabreInfoHelper() completed getting info====== ")

            if (sendDisconnect) {
                Log.d(this, "ReadSabreInfoHelper() sendDisconnect ====== ")
                val disconnectState = ReadInfoStep.Disconnect
                onReadState(disconnectState)
                disconnect(lfContext)
            }
            // A failure here is logged only. The read time keeps its 10 h value and no step is
            // marked failed.
            try {
                // Upgrade to longer timer
                sensor.readNameTime = Utility.now.plus(10.0.toDuration(DurationUnit.HOURS)).toEpochMilliseconds()
                sensor.oldConfigTime = sensor.lastConfigTime
                Log.d(
                    this,
                    "ReadSabreInfoHelper(): ==== reader.serial = ${sensor.serial} ; sensor.identifier : ${sensor.identifier}, reader.peripheralId: ${sensor.peripheralId}"
                )
                // The reader is saved only when its serial differs from the all-zero string.
                if (sensor.serial != "0000000000000000") {
                    persistReaderToLocalDb(sensor)
                }
            } catch (exception: Exception) {
                Log.e(this, "ReadSabreInfoHelper() - Set reader exception:", exception)
            }
            Log.d(this, "ReadSabreInfoHelper () name: ${sensor.name}")
        } catch (exception: Exception) {
            Log.e(this, "ReadSabreInfoHelper() exception:", exception)
            sensor.readNameTime = lastTime
            if (sendDisconnect) {
                onReadState(ReadInfoStep.Disconnect)
                disconnect(lfContext)
            }
            // Any uncaught exception is recorded as a HardwareInfo failure, whichever step threw
            // it.
            errorSteps.add(ReadInfoStep.HardwareInfo)
        }
        // This always reports success. Callers learn which steps failed only through errorSteps.
        return SabreTransportContext(true, false)
    }
}
// endregion
