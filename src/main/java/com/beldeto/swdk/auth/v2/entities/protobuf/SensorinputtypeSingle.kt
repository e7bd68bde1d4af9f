/*
 * Wraps one optional SensorInputType as protobuf field 1 for kotlinx serialization.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SensorinputtypeSingle
	(
	@ProtoNumber (1) private val sensorinputtype: SensorInputType?
)
