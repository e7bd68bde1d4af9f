/*
 * Protobuf message holding one optional SensorDataPackageType as field number 1.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SensordatapackagetypeSingle(
    @ProtoNumber(1) private var sensordatapackagetype: SensorDataPackageType?
)
