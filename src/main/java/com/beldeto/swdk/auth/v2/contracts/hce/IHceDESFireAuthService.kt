/*
 * Extends the DESFire auth contract with a millisecond anti-passback setter, a suspending data
 * lookup per credential system that may return null, and a UID getter.
 */
package com.beldeto.swdk.auth.v2.contracts.hce

import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IDesfireAuthService
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper

interface IHceDESFireAuthService : IDesfireAuthService {
    fun setAntiPassback(timeMs: Long)
    suspend fun dataGetter(credentialSystemId: Long): List<DesfireDataWrapper>?
    fun getUid(): ByteArray
}
