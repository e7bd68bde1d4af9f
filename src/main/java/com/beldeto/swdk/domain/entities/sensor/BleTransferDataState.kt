/*
 * Immutable snapshot of a BLE transfer identified by uuid, tracking separate read, config and
 * service steps plus progress, error and result.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep

/**
 * Every step defaults to None, so a new state shows no progress in any phase.
 */
data class BleTransferDataState(
    val uuid: String,
    val tag: String? = null,
    val readInfoStep: ReadInfoStep = ReadInfoStep.None,
    val configStep: ConfigStep = ConfigStep.None,
    val serviceStep: ServiceStep = ServiceStep.None,
    val percentage: Float? = null,
    val error: ErrorDetail? = null,
    val isDESFire: Boolean = false,
    val prevDecryptedData: String? = null,
    val sensor: Sensor? = null,
    val result: ConfigResultCode? = null,
    val messageCode: String? = null
) {
    /**
     * Omits uuid, tag, error, isDESFire, prevDecryptedData and sensor, so logs show only steps,
     * result, progress and message code; a null percentage prints as null%.
     */
    override fun toString(): String {
        return "Transfer(" +
                "Read: $readInfoStep, " +
                "Config: $configStep, " +
                "Service: $serviceStep, " +
                "ConfigResult: $result, " +
                "Percentage: $percentage%, " +
                "messageCode: $messageCode" +
                ")"
    }
}
