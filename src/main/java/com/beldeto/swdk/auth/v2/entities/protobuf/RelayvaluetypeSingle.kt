/*
 * Wraps a single RelayValueType as protobuf field 1, serialized as a message.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RelayvaluetypeSingle (

	@ProtoNumber(1)
	private var relayvaluetype: RelayValueType?
)
