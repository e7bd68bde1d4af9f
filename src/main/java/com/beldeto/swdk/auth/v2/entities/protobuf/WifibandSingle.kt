/*
 * Wraps one nullable WifiBand as protobuf field 1, with no default value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifibandSingle(
    @ProtoNumber(1) private var wifiband: WifiBand?,
)
