/*
 * Lists the framing-level steps of the APDU exchange: sending the init package, starting and
 * stopping the service, reading commands and sending responses, setting up the exchanger, and
 * getting the LF delay. Init and exchanger setup each come in two forms, one taking a
 * ManagementContext and one taking a uuid.
 */
package com.beldeto.swdk.auth.v2.contracts.ble

import androidx.annotation.Keep

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext

@Keep
interface IManagementService : IAuthV2Base {
    suspend fun framingSendInitPackage(manageContext: ManagementContext)
    suspend fun framingSendInitPackage(uuid: String, initPackage: ByteArray)
    suspend fun framingStartService(uuid: String)
    suspend fun framingStopService(uuid: String)
    /**
     * Can return null, unlike ICommonService.readCommandApdu, which always yields a
     * BleResponseContext.
     */
    suspend fun framingReadCommandApdu(uuid: String, timeoutMs: Long): ByteArray?
    suspend fun framingSendResponseApdu(uuid: String, responseApdu: ByteArray)
    fun framingInitExchangerService(uuid: String)
    /**
     * retry defaults to 4 when the caller omits it.
     */
    suspend fun framingInitExchangerService(manageContext: ManagementContext, retry: Int = 4)
    fun framingGetLfDelay(): Long
}
