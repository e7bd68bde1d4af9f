/*
 * Extends AesExchangerService with the same framing exchanger and key creator, and sends the log
 * messages the base class emits to the SDK's Log utility by level.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.adapter.IKeyCreator
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IFramingExchangerService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation.AesExchangerService
import com.beldeto.swdk.utils.logs.Log

internal class SabreAesExchangerService(exchanger: IFramingExchangerService, keyCreator: IKeyCreator)
    :  AesExchangerService(exchanger, keyCreator), IAuthV2Base {
    /**
     * WARNING, ERROR and DEBUG map to their matching Log call, and any other level falls through
     * to Log.v. Only the warning path converts the instance to a string tag first.
     */
    override fun logMessage(instance: Any, message: String, logLevel: ILogService.LogLevel) {
        if (logLevel == ILogService.LogLevel.WARNING)
            Log.w(instance.toString(), message)
        else if (logLevel == ILogService.LogLevel.ERROR)
            Log.e(instance, message)
        else if (logLevel == ILogService.LogLevel.DEBUG)
            Log.d(instance, message)
        else {
            // Verbose
            Log.v(instance, message)
        }
    }
}
