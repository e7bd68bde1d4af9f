/*
 * Wraps a single RelayState as protobuf field 1, serialized as a message.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RelaystateSingle (

	@ProtoNumber(1)
	private var relaystate: RelayState?
)
