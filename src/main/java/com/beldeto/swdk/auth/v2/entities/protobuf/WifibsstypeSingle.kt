/*
 * Protobuf message wrapping one optional WifiBssType value as field number 1.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifibsstypeSingle(
    @ProtoNumber(1)
    private var wifibsstype: WifiBssType?
)
