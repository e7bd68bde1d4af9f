/*
 * Describes one sensor configuration step as optional suspend hooks plus framing settings:
 * buildData makes the payload, validateSensor and beforeWrite can reject the step, and
 * doAfterWrite is handed on to the caller. supportVersion decides whether the step applies, and
 * apduCmd and command decide how the payload is framed.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.enum_.ConfigurationTag

/**
 * Every field but state defaults to null, which the wrapper treats as passing or as no framing;
 * the secondary constructor maps index to supportVersion, onRun to apduCmd, tag to
 * configurationTag and extraStep to command.
 */
data class SensorConfigStep(
    val state: ConfigStep = ConfigStep.None,
    val buildData: (suspend (sensor: Sensor) -> String?)? = null,
    val beforeWrite: (suspend (params: BLEOutputParams, data: String?, sensor: Sensor) -> Boolean)? = null,
    val doAfterWrite: (suspend (sensor: Sensor, data: BLEOutputParams) -> Unit)? = null,
    val validateSensor: (suspend (sensor: Sensor) -> Boolean)? = null,
    val supportVersion: Int? = null,
    val apduCmd: APDU_CMD? = null,
    val configurationTag: ConfigurationTag? = null,
    val command: String? = null
) {
    // The form the configuration script builds its steps in.
    constructor(
        step: ConfigStep,
        buildDataStep: (suspend (sensor: Sensor) -> String?)?,
        beforeRun: (suspend (params: BLEOutputParams, data: String?, sensor: Sensor) -> Boolean)?,
        afterRun: (suspend (sensor: Sensor, data: BLEOutputParams) -> Unit)?,
        checkRun: (suspend (sensor: Sensor) -> Boolean)?,
        onRun: APDU_CMD? = null,
        tag: ConfigurationTag? = null,
        extraStep: String? = null,
        index: Int? = null
    ) : this(step, buildDataStep, beforeRun, afterRun, checkRun, index, onRun, tag, extraStep)
}
