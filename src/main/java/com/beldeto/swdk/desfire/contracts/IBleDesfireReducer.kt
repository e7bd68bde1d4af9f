/*
 * Extends the generic reducer with two additions: choosing a credential system by id, and handling
 * raw response APDUs as well as outgoing replies. Its companion builds the BLE implementation from
 * a device uid and a suspending lookup that returns one record per id.
 */
package com.beldeto.swdk.desfire.contracts

import com.beldeto.swdk.desfire.implementations.BleDesfireReducerImpl
import com.beldeto.swdk.desfire.internal.model.BleDesfireData

interface IBleDesfireReducer : IDesfireReducer {

    fun selectCredentialSystem(credentialSystemId: Long)

    fun processResponse(apdu: ByteArray): ByteArray

    suspend fun responseCommand(apdu: ByteArray): ByteArray

    companion object {
        /**
         * Create Desfire reducer for Ble
         */
        fun create(
            uid: ByteArray,
            desfireDataGetter: suspend (Long) -> BleDesfireData?
        ): IBleDesfireReducer =
            BleDesfireReducerImpl.create(uid, desfireDataGetter)

    }

}
