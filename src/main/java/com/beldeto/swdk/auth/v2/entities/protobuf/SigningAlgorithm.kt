/*
 * Lists signing algorithms with their wire integers, which SigningAlgorithmSerializer maps in both
 * directions.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with= SigningAlgorithmSerializer::class)
enum class SigningAlgorithm (val valueEnum: Int) {
    SigningAlgorithm_UNKNOWN(65535),
    SigningAlgorithm_AES_CMAC(1)
}
