/*
 * Specialises the DESFire auth service for BLE by adding a suspending command-wrapping step and a
 * synchronous response-processing step over raw APDU bytes.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire

import com.beldeto.swdk.desfire.contracts.IDesfireDelegate
import com.beldeto.swdk.desfire.contracts.IDesfireReducer

interface IBleDesfireAuthService : IDesfireAuthService {

    /**
     * Both inherited hooks throw IllegalStateException unless an implementer overrides them.
     */
    override fun getAuthenticator(): IDesfireReducer {
        throw IllegalStateException("not use")
    }

    override fun setDelegate(delegate: IDesfireDelegate) {
        throw IllegalStateException("not use")
    }

    suspend fun wrapWriteCmdApdu(apdu: ByteArray): ByteArray
    fun processResponse(apdu: ByteArray): ByteArray
}
