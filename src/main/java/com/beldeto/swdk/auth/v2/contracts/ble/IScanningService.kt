/*
 * Extends the common BLE contract with scanning: starting and stopping scans, a callback for each
 * BluetoothPeripheralV2, beginning LF with an optional creator key, and creating a DFU data
 * service for a uuid.
 */
package com.beldeto.swdk.auth.v2.contracts.ble

import androidx.annotation.Keep

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor

@Keep
interface IScanningService : ICommonService {
    fun onBluetoothStateChanged(state: ((Boolean) -> Unit)?)
    suspend fun beginLF(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray? = null,
        iCreatorSensor: ICreatorSensor?
    )

    fun performScanning()
    /**
     * isClearSensors defaults to true, so a bare stopScanning() call asks for the sensors to be
     * cleared.
     */
    fun stopScanning(isClearSensors: Boolean = true)
    fun registerScanningResultEvent(connectedDevice: ((BluetoothPeripheralV2) -> Unit)?)
    suspend fun createDfuService(uuid: String): ISabreDfuDataService
    val scanningLfDelay: Long
    val scanningStatus: Boolean
}
