/*
 * Wraps one nullable ServerCommandType as protobuf field 1, held in a private property.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ServercommandtypeSingle(
    @ProtoNumber(1)
    private var servercommandtype : ServerCommandType?
)
