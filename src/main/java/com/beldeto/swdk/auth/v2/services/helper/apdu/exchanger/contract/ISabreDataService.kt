package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract

import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus

/**
 * ISabreDataService:
 * Interface containing functions for sending and receiving data over BLE (implementation: SabreDataService)
 */
interface ISabreDataService {
    /**
     * WriteValueNoResponse:
     * Send data asynchronously
     *
     * @param data - APDU which needs to be sent
     */
    suspend fun writeValueNoResponseAsync(data: ByteArray, timeoutMs: Long = 1000): SabreGattConnectionStatus
    /**
     * StartBleService:
     * Starts the BLE service
     */
    suspend fun startBleService(): Boolean
    /**
     * StopBleService:
     * Stop BLE connection to Sabre
     */
    suspend fun stopBleService()
    /**
     * RegisterBleDataReceivedEvent:
     * Registers and calls 'Action' if data is being received
     *
     * @param observer      - Usually used as 'this' for observing the action
     * @param action        - Registered action which is being retrieved if data is received
     */
    fun registerBleDataReceivedEvent(observer: Any, action: ((ByteArray) -> Unit)?)
    /**
     * RegisterBleConnectionChangedEvent:
     * Registers and calls 'Action' if connection state changes
     *
     * @param observer      - Usually used as 'this' for observing the action
     * @param action        - Registered action which is being retrieved if connection state changes
     */
    fun registerBleConnectionChangedEvent(observer: Any, action: ((DataConnectionState) -> Unit)?)
}
