/*
 * Protobuf message that holds one optional ChipType as field 1.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ChiptypeSingle(
    @ProtoNumber(1)
    private var chiptype: ChipType?
)
