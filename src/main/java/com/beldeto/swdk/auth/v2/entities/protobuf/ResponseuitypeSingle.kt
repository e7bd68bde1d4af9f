/*
 * Wraps one optional ResponseUIType as protobuf field 1, so that it can be encoded and decoded on
 * its own.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ResponseuitypeSingle(
    @ProtoNumber(1) private var responseuitype: ResponseUIType?
)
