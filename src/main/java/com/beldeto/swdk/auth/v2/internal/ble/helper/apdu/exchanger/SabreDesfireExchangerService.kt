/*
 * Builds the DESFire exchanger on top of an existing SabreAesExchangerService, passing that
 * service's framingExchanger to the base, so both exchangers share one framing channel. It
 * supplies the two hooks DesfireExchangerService needs: creating the BLE DESFire auth service and
 * logging.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger

import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IBleDesfireAuthService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation.DesfireExchangerService
import com.beldeto.swdk.utils.logs.Log

internal class SabreDesfireExchangerService(val aesExchangerService: SabreAesExchangerService): DesfireExchangerService(aesExchangerService.framingExchanger), IAuthV2Base {
    /**
     * Creation is handed to the shared DesfireServiceManager.get instance with the given uuid and
     * credentialSystemId, and this class keeps no reference to the result.
     */
    override fun createBleDESFire(uuid: String, credentialSystemId: Long): IBleDesfireAuthService {
        return DesfireServiceManager.get.createBleDESFire(uuid, credentialSystemId)
    }

    /**
     * Every message is tagged with this exchanger rather than the passed instance. Warnings and
     * errors put bleGuid into the message text, while debug and verbose pass it as a separate
     * argument.
     */
    override fun logMessage(instance: Any, message: String, bleGuid: String, logLevel: ILogService.LogLevel) {
        when (logLevel) {
            ILogService.LogLevel.WARNING ->
                Log.w(this.toString(), bleGuid + "===" + message)
            ILogService.LogLevel.ERROR ->
                Log.e(this, "$bleGuid === $message")
            ILogService.LogLevel.DEBUG ->
                Log.d(this, message, bleGuid)
            else -> Log.v(this, message, bleGuid)
        }
    }
}
