package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract

import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState

/**
 * IFramingExchangerService:
 * Interface containing all functions used on service which handle APDU commands/response
 */
interface IFramingExchangerService {
    /**
     * uuid
     * Id of the request
     */
    val uuid: String

    /**
     * Non-suspending, so callers outside a coroutine can hand it suspend work such as
     * readCommandApdu.
     */
    fun runCoroutine(action: suspend () -> Unit);

    /**
     * initLogger:
     * Initialize currently used logger implementation
     *
     * @param logService - Logger implementation conforming to interface ILogService
     */
    fun initLogger(logService: ILogService);

    /**
     * SendInitPackage:
     * Sends the init package
     */
    suspend fun sendInitPackage(initPackage: ByteArray, timeoutMs: Long = 1000): Boolean

    /**
     * ReadCommandApdu:
     * Reads a command APDU received over BLE
     */
    suspend fun readCommandApdu(timeoutMs: Long = 3000): ByteArray?

    /**
     * SendResponseApdu:
     * Send data over BLE
     *
     * @param apdu - APDU to send
     */
    suspend fun sendResponseApdu(apdu: ByteArray): Boolean

    /**
     * IDataService:
     * Interface containing functions for sending and receiving data over BLE (implementation: SabreDataService)
     */
    fun dataService(): ISabreDataService

    /**
     * Called when the connection state of the data service changes
     */
    fun dataServiceConnectionStateChanged(dataConnectionState: DataConnectionState)

    /**
     * Called when data is received from the data service
     */
    fun dataReceived(data: ByteArray)

    /**
     * Reports through its Boolean whether starting succeeded; stopService returns nothing, so a
     * failed stop is not reported to the caller.
     */
    suspend fun startService(): Boolean

    suspend fun stopService()
}
