/*
 * Maps each sensor input line to the integer it carries on the wire, which
 * SensorInputLineSerializer writes and reads; 0x0 is UNKNOWN.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

/**
 * Sensor input lines
 */
@Serializable(with = SensorInputLineSerializer::class)
enum class SensorInputLine(val valueEnum: Int) {
    INPUT_LINE_UNKNOWN(0x0),
    INPUT_LINE_1(0x1),
    INPUT_LINE_3(0x3),
}
