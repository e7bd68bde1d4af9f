package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toAsciiString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

class SensorConfigScript(

    private val sensor: Sensor,

    private val sensorConfigDelegate: SensorConfigDelegate,

    internal var writeDataExecutor: WriteDataExecutor?,

    private val script: List<SensorConfigStepWithSensor>
) {

    private suspend fun writeDataToSensor(
        dataEncrypted: String?,
        isReboot: Boolean = false,
        configResult: ConfigResult,
        onReadDelegate: suspend (Int, Int) -> Unit
    ): BLEOutputParams {
        Log.v(this, "writeDataToSensor with dataEncrypted: $dataEncrypted")
        // Null or empty encrypted data is reported as InternetLost and nothing is sent.
        if (dataEncrypted.isNullOrEmpty()) {
            configResult.code = ConfigResultCode.InternetLost
            return BLEOutputParams(configResult)
        }
        val dataToSend = dataEncrypted.hexStringToByteArray()
        writeDataExecutor?.sendResponseApdu(dataToSend)
        if (isReboot) {
            // A reboot command gets no reply, so no read is attempted, 0 received bytes are
            // reported and the result code stays as it was.
            onReadDelegate(dataToSend.size, 0)
            return BLEOutputParams(configResult)
        }
        val receivedBytes = writeDataExecutor?.readCommandApdu()
        Log.v(this, "writeDataToSensor got response size: ${receivedBytes?.size}")
        // Sizes are reported before the reply is checked, so a failed read still reports 0
        // received bytes.
        onReadDelegate(dataToSend.size, receivedBytes?.size ?: 0)
        if (receivedBytes == null || receivedBytes.isEmpty()) {
            configResult.code = ConfigResultCode.Error
            return BLEOutputParams(configResult)
        }
        var bleOutputParams = BLEOutputParams(configResult)
        val response =
            sensorConfigDelegate.decryptDataCommand(sensor, dataEncrypted, receivedBytes, getIgnoreCode(configResult.state))
        // If decryption yields null, the result keeps its earlier code and carries no received
        // bytes or follow-up data.
        response?.let {
            configResult.code = it.resultCode
            configResult.messageCode = it.errorFromServer
            bleOutputParams = BLEOutputParams(
                configResult = configResult,
                BLEInputParams(receivedBytes, true),
                dataEncrypted = it.dataEncrypted,
                actionCode = it.actionCode,
                prevDecryptedData = it.prevDecryptedData?.hexStringToByteArray()?.toAsciiString()
            )
        }
        return bleOutputParams
    }

    //endregion

    //region Command Actions

    suspend fun buildData(): List<ConfigData> {
        sensorConfigDelegate.updateProgress(sensor, ConfigStep.BuildingData, 0.0f)
        val datas = mutableListOf<ConfigData>()
        val listActionsConfig = mutableListOf<CommandActionConfig>()
        val listActionsWifi = mutableListOf<CommandActionWifi>()
        for (scriptStep in script) {
            scriptStep.prepareData()?.let { dataToSend ->
                if (dataToSend.isNotEmpty()) {
                    datas.add(
                        ConfigData(
                            scriptStep.state,
                            dataToSend,
                            scriptStep.actionAfterWrite
                        )
                    )
                } else {
                    // A config command the sensor supports is handled as such, even without a follow-up action
                    var isExecuteCommand = false
                    // The tag must be in configCommandMapping and also listed in the sensor's
                    // configSupportTags; otherwise the step falls through to the Wi-Fi check.
                    if (configCommandMapping.containsKey(scriptStep.tag) == true && sensor.configSupportTags?.tags?.contains(
                            scriptStep.tag?.value
                        ) == true
                    ) {
                        scriptStep.actionAfterWrite?.let { actionWithoutInputParams ->
                            listActionsConfig.add(actionWithoutInputParams)
                        }
                        isExecuteCommand = true
                    }
                    if (!isExecuteCommand) {
                        if (wifiCommandMapping.containsKey(scriptStep.tag) == true) {
                            scriptStep.actionAfterWrite?.let { actionWithoutInputParams ->
                                listActionsWifi.add(actionWithoutInputParams)
                            }
                        } else {
                            // An empty step with no matching command tag is still kept, with empty
                            // data, so its follow-up action runs in script order.
                            datas.add(
                                ConfigData(
                                    scriptStep.state,
                                    "",
                                    scriptStep.actionAfterWrite
                                )
                            )
                        }
                    }
                }
            }
        }
        // Each build replaces this sensor's queued actions, so an empty list clears actions left
        // from an earlier run.
        actionsAfterConfigCommandMap[sensor.getIdentifier()] = listActionsConfig
        actionsAfterWifiCommandMap[sensor.getIdentifier()] = listActionsWifi
        return datas
    }

    //endregion

    companion object {
        /**
         * bleId is preferred, so the same sensor maps to one key.
         */
        fun Sensor.getIdentifier() = bleId ?: id
    }
}
