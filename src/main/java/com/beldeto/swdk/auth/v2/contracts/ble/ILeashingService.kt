/*
 * Extends the common BLE contract with leashing: support and status checks, start and stop with a
 * BleConfig, a result callback taking a String and a Boolean, and three uuid-based disconnect
 * variants.
 */
package com.beldeto.swdk.auth.v2.contracts.ble

import androidx.annotation.Keep

import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext

@Suppress("EmptyUrlReference", "EmptyUrlReference", "EmptyUrlReference")
@Keep
interface ILeashingService : ICommonService {
    fun isSupportLeashing(): Boolean
    fun registerLeashingResultEvent(connectedDevice: ((String, Boolean) -> Unit)?)
    fun setExchangerToScanning(uuid: String)
    suspend fun disconnect(uuid: String)
    suspend fun disconnectAntiPassBack(uuid: String, data: ByteArray)
    suspend fun disconnectNoCred(uuid: String)
    fun getLeashingStatus(): Boolean
    /**
     * Unlike disconnect and the start and stop calls, this is not suspend. readResponse defaults
     * to false, and newSensor is a nullable suspend callback that receives bytes.
     */
    fun reInitExchangerService(
        sensorName: String = "",
        lfRequestContext: LfRequestContext,
        autoConnect: Boolean,
        readResponse: Boolean = false,
        newSensor: (suspend (ByteArray) -> Unit)?
    )

    suspend fun startLeashingService(config: BleConfig): Boolean
    suspend fun stopLeashingService(): Boolean
}
