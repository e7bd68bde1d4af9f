/*
 * Integer-coded input kinds, read and written as plain ints by SensorInputTypeSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = SensorInputTypeSerializer::class)
enum class SensorInputType(val valueEnum: Int) {
    INPUT_TYPE_UNKNOWN(0x0000),
    INPUT_TYPE_PIR(0x0003);
}
