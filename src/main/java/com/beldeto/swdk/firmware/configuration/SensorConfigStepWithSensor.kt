/*
 * Binds one configuration step to one sensor and turns it into the string to write. prepareData
 * runs the step's sensor check, builds the payload and lets the before-write hook veto it. It then
 * either passes the payload to the optional mapper or frames it for sending.
 * isAvailableWithSensorVersion gates the step on the sensor's build number, while state, tag and
 * actionAfterWrite expose the step's other settings.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.fromHex
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.enum_.ConfigurationTag
import com.beldeto.swdk.utils.extensions.ByteArrayExt

class SensorConfigStepWithSensor(
    private val sensorConfigStep: SensorConfigStep,
    private val configSensor: Sensor,
    private val oneDataMapper: (suspend (sensor: Sensor, data: String?) -> Unit)? = null
) {
    private suspend fun buildData(): String? {
        return this.sensorConfigStep.buildData?.invoke(this.configSensor)
    }

    /**
     * With apduCmd set, hex data is decoded, wrapped into an APDU command and re-encoded as hex;
     * otherwise command is used as a prefix, so command AB with data 01 gives AB01, and with null
     * data just AB.
     */
    private fun buildExecuteData(data: String?): String? {
        return if (this.sensorConfigStep.apduCmd != null) with(ByteArrayExt) {
            ApduCommandHelper.makeBleApduCommand(
                sensorConfigStep.apduCmd,
                data?.fromHex()
            ).toHexString()
        } else if (this.sensorConfigStep.command == null) data else this.sensorConfigStep.command + (data
            ?: "")
    }

    private suspend fun checkConditionBeforeWrite(data: String?, output: BLEOutputParams): Boolean {
        return this.sensorConfigStep.beforeWrite?.invoke(output, data, this.configSensor) ?: true
    }

    private suspend fun isSensorValidWithStep(): Boolean {
        return this.sensorConfigStep.validateSensor?.invoke(this.configSensor) ?: true
    }

    val state: ConfigStep
        get() = this.sensorConfigStep.state

    val actionAfterWrite: (suspend (sensor: Sensor, data: BLEOutputParams) -> Unit)?
        get() = this.sensorConfigStep.doAfterWrite

    val tag: ConfigurationTag?
        get() = this.sensorConfigStep.configurationTag

    fun isAvailableWithSensorVersion(): Boolean {
        val version = this.sensorConfigStep.supportVersion ?: return true
        // With supportVersion 5, build 4 fails and build 5 passes; a missing version or build
        // passes.
        return this.configSensor.version?.build?.let { b -> b >= version } ?: true
    }

    suspend fun prepareData(): String? {
        if (!this.isSensorValidWithStep()) return null
        val params = BLEOutputParams()
        val buildData = this.buildData()
        if (!this.checkConditionBeforeWrite(buildData, params)) return null
        // The mapper consumes the data itself, so nothing is left to write
        if (this.oneDataMapper != null) {
            this.oneDataMapper.invoke(this.configSensor, buildData)
            return ""
        }
        // A null from framing becomes empty, so null from prepareData only means validation or the
        // before-write hook rejected the step.
        return this.buildExecuteData(buildData) ?: ""
    }

}
