package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfExtenderSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfWifiSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.KeypadFormat
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModuleType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportWifi
import com.beldeto.swdk.auth.v2.entities.extensions.FirmwareVersionExt.getVersionDescription
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.sensor.Version
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log

class SensorImpl: DomainBase(), ISensor, SensorConfigDelegate {
    /**
     * Keyed by sensor identifier, so each sensor has at most one active config delegate.
     */
    private val configSensorDelegateMap = mutableMapOf<String, ConfigSensorDelegate>()

    companion object

    override suspend fun updateFirmwareByWifi(firmwareId: String, sensorId: Long): Boolean {
        // The update is requested on behalf of the currently active user.
        val userId = userLocalRepo.getActiveUserId()
        Log.d(this, "updateFirmwareByWifi firmwareId = $firmwareId, sensorId = $sensorId, userId = $userId")
        return sensorUpdateFirmwareRemoteRepo.updateFirmwareByWifi(userId, firmwareId, sensorId)
    }

    override suspend fun updateInfo(
        sensor: Sensor,
        sabreInfo: SabreInfo,
        bleGuid: String,
        isLeashing: Boolean,
    ): Sensor = sensor.apply {
        this.sabreInfo = sabreInfo

        this.version = Version(
            major = sabreInfo.firmwareVersion?.major?.toInt(),
            minor = sabreInfo.firmwareVersion?.minor?.toInt(),
            build = sabreInfo.firmwareVersion?.buildNumber?.toInt(),
            revision = sabreInfo.chipType.value
        )

        // Falls back to -1 when the version has no revision.
        this.hardwareType = this.version?.revision ?: -1

        // A null or empty device ID keeps the existing serial number.
        sabreInfo.deviceId.takeIf { !it.isNullOrEmpty() }?.let {
            this.ecoBadgeSerialNumber = sabreInfo.deviceId
        }

        sabreInfo.firmwareInfo?.let { firmwareInfo ->
            this.firmwareInfo = firmwareInfo
            // An empty advertising address keeps the existing antenna MAC.
            firmwareInfo.bleInfo?.advAddress?.takeIf { it.isNotEmpty() }?.let {
                this.antennaMacAddress = it.toHexString()
            }
        }

        sabreInfo.wifiBootloaderState?.let { this.wifiBootloaderState = it }

        // Stored in epoch milliseconds.
        this.readNameTime = Utility.now.toEpochMilliseconds()

        this.blePushToOpen = sabreInfo.pushToOpen
        // Zero means no range was reported, and the sensor keeps its previous distance.
        if (sabreInfo.activationRange.toInt() != 0) {
            // Keeps only the low 16 bits, so a range that reads as negative, such as -1, is stored
            // as 65535.
            this.activationDistance = sabreInfo.activationRange.toLong() and 0xFFFF
        }
        // -1f, Int.MIN_VALUE, -1 and -1L are "not reported" markers; each leaves the sensor's
        // earlier value in place.
        if (sabreInfo.antiPassback != -1f) {
            this.antiPassBack = sabreInfo.antiPassback
        }
        if (sabreInfo.txPower != Int.MIN_VALUE) {
            this.txPower = sabreInfo.txPower
        }
        if (sabreInfo.batteryLevel != -1) {
            this.batteryLevel = sabreInfo.batteryLevel
            // The warning flag is set whenever any battery level is reported, whatever its value.
            this.batteryLevelWarning = true
        }
        if (sabreInfo.configurationTime != -1L) {
            this.lastConfigTime = sabreInfo.configurationTime
        }


        updateIdentifier(
            sensor = this,
            bleGuid = bleGuid,
            isLeashing = isLeashing,
            peripheralId = sabreInfo.peripheralId
        )
        updateResponseMode(sensor = this, identifier = bleGuid)

        if (sabreInfo.chipType.isSupportWifi()) {
            // Assumes a Wi-Fi capable chip always carries NrfWifiSensorInfo; any other type makes
            // this cast throw.
            val sensorInfo = sabreInfo.sensorInfo as NrfWifiSensorInfo
            this.wifiFirmware = sensorInfo.firmwareVersion
            this.wifiVersion = sensorInfo.firmwareVersion?.getVersionDescription() ?: ""
        }

        if (sabreInfo.chipType == ChipType.NRF52_LFHF) {
            this.leashingEnable = sabreInfo.leashingEnable
            this.mifareSectorsToRead = sabreInfo.mifareSectors
        }

        if (sabreInfo.chipType == ChipType.NRF52_USB) {
            val sensorInfo = sabreInfo.sensorInfo as NrfSensorInfo
            this.stmChipType = sensorInfo.stmChipType
            this.tapInOutDistance = sabreInfo.tapInOutDistance
        }

        if (sabreInfo.chipType == ChipType.NRF52_EXTENDER) {
            val sensorInfo = sabreInfo.sensorInfo as NrfExtenderSensorInfo
            val sabreList = sensorInfo.sabreList?.map { sabre -> sabre.macAddress?.let { HexUtil.encode(it) } }
            if (!sabreList.isNullOrEmpty()) {
                // Only the first paired reader is kept, with dashes removed; `!!` throws if that
                // first entry has no MAC address.
                this.extenderReaderData = sabreList[0]!!.replace("-", "")
            }
        }

        if (sabreInfo.chipType == ChipType.NRF52_RELAY) {
            val sensorInfo = sabreInfo.sensorInfo as NrfSensorInfo
            this.keypadFormatType = sensorInfo.keypadFormat
            this.pinMaxDaysStore = sensorInfo.pinMaxDaysStore
            // Emergency keypad access follows the keypad format: on for any format except NONE.
            this.allowEmergencyKeypadAccess = this.keypadFormatType != KeypadFormat.NONE.value
        }

        if(sabreInfo.chipType.isHidRModuleType() ) {
            val sensorInfo = sabreInfo.sensorInfo as NrfWifiSensorInfo
            // An output value with no matching CardOutput leaves hidRModuleOutput unchanged.
            Configuration.CardOutput.entries.find {  sensorInfo.sensorOutput == it.valueEnum }?.let {
                this.hidRModuleOutput = it
            }
            Log.d(this@SensorImpl, "=== updateInfo - hidRModuleOutput = ${this.hidRModuleOutput}")
        }
        if(sabreInfo.sensorInfo != null) {
            if (sabreInfo.sensorInfo?.firmwareVersion != null) {
                this.secondChipVersion = sabreInfo.sensorInfo?.firmwareVersion?.getVersionDescription()
            }
            // Unlike the fields above, this is overwritten even when the reported serial is null.
            this.deviceSerialNumber = sabreInfo.sensorInfo?.sDeviceSerialNumber
        }
    }

    override suspend fun updateOSDPInfo(
        sensor: Sensor,
        onTransferring: suspend (data: BleTransferDataState) -> Unit
    ): BleTransferDataState =
        configSensor(
            sensor,
            SensorConfigType.UpdateOSDP,
            onTransferring
        )

    override suspend fun updateProgress(
        sensor: Sensor,
        state: ConfigStep,
        percent: Float?,
        error: ErrorDetail?,
        prevDecryptedData: String?
    ) {
        Log.d(this, "updateProgress..." + sensor.identifier + ", " + state + ", " + percent)
        // A sensor without an identifier cannot be matched to a delegate, so no progress is
        // reported.
        val sensorId = sensor.identifier ?: return
        val delegate = configSensorDelegateMap[sensorId]
        // Progress for sensors with no registered delegate is dropped.
        if (delegate != null) {
            val bleTransferDataState = BleTransferDataState(
                toId = sensor.uuid,
                state = state,
                percent = percent,
                error = error,
                prevDecryptedData = prevDecryptedData,
                isOverDesfire = delegate.configScript.isOverDesfire
            )
            delegate.bleTransferring(bleTransferDataState)
        }
    }
}
