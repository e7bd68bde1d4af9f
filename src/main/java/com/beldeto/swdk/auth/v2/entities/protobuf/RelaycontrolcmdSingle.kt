/*
 * Wraps a single RelayControlCmd as protobuf field 1, so it serializes as a message.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RelaycontrolcmdSingle (

	@ProtoNumber(1)
	private var relaycontrolcmd: RelayControlCmd?
)
