/*
 * Maps command APDUs to response APDUs through a suspending call, and exposes a reducer, a
 * delegate setter and close.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire

import com.beldeto.swdk.desfire.contracts.IDesfireDelegate
import com.beldeto.swdk.desfire.contracts.IDesfireReducer

interface IDesfireAuthService {

    suspend fun processCommand(apdu: ByteArray): ByteArray

    fun close()

    fun getAuthenticator(): IDesfireReducer

    fun setDelegate(delegate: IDesfireDelegate)
}
