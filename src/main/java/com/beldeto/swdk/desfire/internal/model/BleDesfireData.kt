/*
 * Holds one credential's DESFire parameters and converts them into a wrapper holding a single key.
 */
package com.beldeto.swdk.desfire.internal.model

data class BleDesfireData(
    val credentialId: Long,
    val aid: String,
    val verifyKeyNum: Int,
    val verifyKey: String
) {

    fun toDesfireDataWrapper() = DesfireDataWrapper.single(
        credentialId,
        aid,
        listOf(verifyKeyNum to verifyKey)
    )
}
