package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.ExtendManagementContext
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isNewSensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportHid
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportWifiOneCommand
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.sensor.ReadHardwareInfoHelper
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    /**
     * Each step records its failure in errorSteps and carries on, so one failed read never stops
     * the later reads. The default lastConfigTimeFromServer of Long.MIN_VALUE makes the
     * one-command read run unless sensor.lastConfigTime is also Long.MIN_VALUE.
     */
    private suspend fun readWifiInfo(
        sensor: Sensor,
        lfContext: LfContext,
        lastConfigTimeFromServer: Long = Long.MIN_VALUE,
        errorSteps: MutableList<ReadInfoStep>,
        onReadState: (suspend (ReadInfoStep) -> Unit)
    ) {
        // Get wifi info
        onReadState(ReadInfoStep.WifiInfo)
        val wifiInfoResponse = ReadHardwareInfoHelper.getWifiInfo(lfContext)
        if (!wifiInfoResponse.isSuccessful) {
            errorSteps.add(ReadInfoStep.WifiInfo)
        }

        // Data is applied whenever it is non-null, even if the response was marked unsuccessful.
        val wifiInfo = wifiInfoResponse.data as WifiInfo?
        if (wifiInfo != null) {
            getSensorHelper().assignWifiInfo(sensor, wifiInfo)
        }

        // Get wifi factory config
        if (sensor.isSupportSsidFactoryConfig) {
            onReadState(ReadInfoStep.FactoryConfig)
            val wifiFactoryConfigResponse = ReadHardwareInfoHelper.getFactoryConfig(lfContext)
            if (!wifiFactoryConfigResponse.isSuccessful) {
                errorSteps.add(ReadInfoStep.FactoryConfig)
            }

            val factoryConfig = wifiFactoryConfigResponse.data as FactoryConfig?
            if (factoryConfig != null) {
                getSensorHelper().assignFactoryConfig(sensor, factoryConfig)
            }
        }

        // Get Hid Version
        if (sensor.isSupportHid) {
            onReadState(ReadInfoStep.HIDVersion)
            val hidVersionResponse = ReadHardwareInfoHelper.getHidSensorVersion(lfContext)
            if (!hidVersionResponse.isSuccessful) {
                errorSteps.add(ReadInfoStep.HIDVersion)
            }

            val hidVersion = hidVersionResponse.data as HidReaderVersion?
            if (hidVersion != null) {
                getSensorHelper().assignHidVersion(sensor, hidVersion)
            }
        }

        // Get wifi support tag
        onReadState(ReadInfoStep.WifiSupportTags)
        val wifiSupportTagsResponse = ReadHardwareInfoHelper.getWifiConfigSupportTags(lfContext)
        if (!wifiSupportTagsResponse.isSuccessful) {
            errorSteps.add(ReadInfoStep.WifiSupportTags)
        }

        val configSupportTag = wifiSupportTagsResponse.data as ConfigSupportTags?
        if (configSupportTag != null) {
            sensor.wifiConfigSupportTag = configSupportTag
        }

        // Stop here if the sensor does not support the wifi one command
        if (!sensor.isSupportWifiOneCommand) {
            return
        }

        // Read the one-command wifi config only when the sensor's config is newer than the server's
        if (lastConfigTimeFromServer < sensor.lastConfigTime) {
            onReadState(ReadInfoStep.WifiOneCommand)
            val wifiOneCommandResponse =
                ReadHardwareInfoHelper.getWifiOneCommandInfo(lfContext)

            if (!wifiOneCommandResponse.isSuccessful) {
                errorSteps.add(ReadInfoStep.WifiOneCommand)
            }

            val oneConfigData = wifiOneCommandResponse.data as WifiAppConfig?
            if (oneConfigData != null) {
                sensor.wifiOneConfigData = oneConfigData
            }
        }

        // If the one-command read was skipped or returned null, this checks whatever
        // wifiOneConfigData the sensor already held.
        if (sensor.isNewSensor && (sensor.wifiOneConfigData?.wifiConfig == null)) {
            sensor.isEnableWifiConfig = false
        }

        // Get Wifi Profile Id
        sensor.wifiProfileID = sensor.wifiOneConfigData?.wifiProfileConfig?.wifiProfiles?.profileId
            ?: 0L

        // This must stay after the isNewSensor check. A non-zero profile id turns wifi config back
        // on and clears the type and name, overriding the earlier false.
        if (sensor.wifiProfileID != 0L) {
            sensor.isEnableWifiConfig = true
            sensor.wifiType = WifiType.None
            sensor.wifiName = ""
        }
    }

    private suspend fun resumeAutoAuthenticate() {
        bleAuthenticationSvc.resumeAuthenticate()
    }

    /**
     * Throws ErrorNeedInitManagement outside a session. An empty command returns "" without
     * sending anything.
     */
    private suspend fun sendEncryptedCommand(
        context: ExtendManagementContext,
        encryptCommand: String,
        isReboot: Boolean = false
    ): String {
        // Is not in session
        if (!context.isInSession) {
            throw ErrorDetail(
                errorCode = ErrorCode.ErrorNeedInitManagement,
                errorMessage = "Need Init Management First",
            )
        }

        Log.d(this, "writeEncryptCommand().................... + $encryptCommand")

        if (encryptCommand.isEmpty()) {
            val result = ""
            Log.d(this, "writeEncryptCommand  readCommandApdu result = $result")
            return result
        }

        this.managementService.framingSendResponseApdu(
            context.context.uuid,
            StringExt.hexStringToByteArray(encryptCommand)
        )

        // A reboot command gets no reply read, so the result is always "".
        val result = if (isReboot) {
            ""
        } else {
            // Integer division gives a 100 ms pause before reading the reply.
            delay(1001 / 10L)
            // The reply is read with a 7000L timeout. A null reply becomes "", the same as the
            // reboot and empty-command results.
            val tmpResult = this.managementService
                .framingReadCommandApdu(context.context.uuid, 7000L)
            tmpResult?.let { ByteArrayExt.toHexString(it) } ?: ""
        }

        Log.d(this, "writeEncryptCommand  readCommandApdu result = $result")
        return result
    }
}
