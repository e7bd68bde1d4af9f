/*
 * Wraps one optional EncryptionAlgorithm as protobuf field 1 for kotlinx.serialization's protobuf
 * encoding.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class EncryptionalgorithmSingle(
    @ProtoNumber(1) private var encryptionalgorithm: EncryptionAlgorithm?
)
