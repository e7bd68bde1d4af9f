/*
 * Names the encryption algorithms and the integer code each is serialized as through
 * EncryptionAlgorithmSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = EncryptionAlgorithmSerializer::class)
enum class EncryptionAlgorithm(val valueEnum : Int) {
    EncryptionAlgorithm_UNKNOWN(0xFFFF),
    EncryptionAlgorithm_AES_GCM_NO_PADDING(0x01),
}
