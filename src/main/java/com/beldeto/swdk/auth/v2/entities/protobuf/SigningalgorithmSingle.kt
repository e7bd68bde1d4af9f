/*
 * Wraps a single optional SigningAlgorithm as protobuf field 1, serialized through
 * kotlinx.serialization.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SigningalgorithmSingle (
    @ProtoNumber(1) private var signingalgorithm: SigningAlgorithm?
)
