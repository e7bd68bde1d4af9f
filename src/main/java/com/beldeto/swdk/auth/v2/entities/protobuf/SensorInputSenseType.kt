package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

/**
 * Sensor input sense type
 */
@Serializable(with = SensorInputSenseTypeSerializer::class)
enum class SensorInputSenseType(val valueEnum: Int) {
    /**
     * An unset senseType in SensorInputConfig.Input reads back as this zero entry.
     */
    INPUT_SENSE_TYPE_UNKNOWN(0x0),

    /**
     * Sense from low to high
     */
    INPUT_SENSE_TYPE_LOW_TO_HIGH(0x1),

    /**
     * Sense from high to low
     */
    INPUT_SENSE_TYPE_HIGH_TO_LOW(0x2),
}
