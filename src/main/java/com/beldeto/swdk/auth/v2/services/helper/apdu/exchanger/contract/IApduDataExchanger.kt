package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract

/**
 * Internal, so only this module can implement or call it.
 */
internal interface IApduDataExchanger {
    fun runCoroutine(action: suspend () -> Unit);

    suspend fun sendInitPackage(initPackage: ByteArray): Boolean;

    /**
     * Nullable result, so callers must handle null; default waits are 3000 ms to read and 1000 ms
     * to send.
     */
    suspend fun readCommandApdu(timeoutMs: Long = 3000): ByteArray?;

    suspend fun sendResponseApdu(responseApdu: ByteArray, timeoutMs: Long = 1000): Boolean;

    /**
     * ISabreDataService:
     * Interface containing functions for sending and receiving data over BLE (implementation: SabreDataService)
     */
    val currentDataService: ISabreDataService

    suspend fun startService(): Boolean

    suspend fun stopService()
}
