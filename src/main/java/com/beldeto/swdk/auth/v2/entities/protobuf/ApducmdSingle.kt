/*
 * Wraps one optional APDU_CMD as protobuf field 1 for serialization.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ApducmdSingle(
    @ProtoNumber(1) private var apducmd: APDU_CMD?,
)
