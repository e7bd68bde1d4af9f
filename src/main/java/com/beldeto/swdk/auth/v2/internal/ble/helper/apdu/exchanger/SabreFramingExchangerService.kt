/*
 * Wraps another IFramingExchangerService under a fixed uuid and forwards the framing calls to it,
 * except runCoroutine, which starts its own coroutine here. It also acts as the BLE data service
 * delegate, so incoming data and connection-state events reach the wrapped exchanger through the
 * same forwarding methods. The init block installs a logger on the wrapped exchanger that tags
 * output with this wrapper and its uuid.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger

import com.beldeto.swdk.auth.v2.base.BaseService
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDataServiceDelegate
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IFramingExchangerService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.utils.logs.Log

internal class SabreFramingExchangerService(private val framingExchanger: IFramingExchangerService,
                                   override val uuid: String): BaseService(), IDataServiceDelegate, IFramingExchangerService  {

    /**
     * This works because framingExchanger is a constructor property, already set when init runs,
     * and initLogger forwards to it. The logger is therefore installed on the wrapped exchanger,
     * not kept here.
     */
    init {
        this.initLogger(object : ILogService {
            override fun logMessage(instance: Any,
                                    message: String, logLevel: ILogService.LogLevel) {
                // Error messages carry the uuid inside the text, debug and verbose pass it as a
                // separate argument, and warnings leave it out.
                when (logLevel) {
                    ILogService.LogLevel.WARNING ->
                        Log.w(this@SabreFramingExchangerService.toString(), message)
                    ILogService.LogLevel.ERROR ->
                        Log.e(this@SabreFramingExchangerService, "$uuid === $message")
                    ILogService.LogLevel.DEBUG ->
                        Log.d(this@SabreFramingExchangerService, message, uuid)
                    else -> Log.v(this@SabreFramingExchangerService, message, uuid)
                }
            }
        })
    }

    override fun dataReceived(data: ByteArray) {
        this.framingExchanger.dataReceived(data)
    }

    override fun dataService(): ISabreDataService {
        return this.framingExchanger.dataService()
    }

    override fun dataServiceConnectionStateChanged(dataConnectionState: DataConnectionState) {
        this.framingExchanger.dataServiceConnectionStateChanged(dataConnectionState)
    }

    /**
     * The BLE adapter calls this delegate callback, and it reaches the wrapped exchanger by way of
     * dataReceived.
     */
    override fun didDataReceived(data: ByteArray) {
        dataReceived(data)
    }

    /**
     * The connection-state callback follows the same route, through
     * dataServiceConnectionStateChanged to the wrapped exchanger.
     */
    override fun didDataServiceConnectionStateChanged(dataConnectionState: DataConnectionState) {
        dataServiceConnectionStateChanged(dataConnectionState)
    }

    override fun initLogger(logService: ILogService) {
        this.framingExchanger.initLogger(logService)
    }

    override suspend fun readCommandApdu(timeout: Long): ByteArray? {
        return this.framingExchanger.readCommandApdu(timeout)
    }

    /**
     * The action is not forwarded: it runs in a coroutine launched through startCoroutine in this
     * wrapper, not on framingExchanger.
     */
    override fun runCoroutine(action: suspend () -> Unit) {
        startCoroutine {
            action()
        }
    }

    override suspend fun sendInitPackage(data: ByteArray, length: Long): Boolean {
        return this.framingExchanger.sendInitPackage(data, length)
    }

    override suspend fun sendResponseApdu(data: ByteArray): Boolean {
        return this.framingExchanger.sendResponseApdu(data)
    }

    override suspend fun startService(): Boolean {
        return this.framingExchanger.startService()
    }

    override suspend fun stopService() {
        return this.framingExchanger.stopService()
    }


}
