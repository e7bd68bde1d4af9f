package com.beldeto.swdk.auth.v2.internal.ble.dfu.dataservices

import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.auth.v2.entities.adapter.enums.CharacteristicWriteType
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDataServiceDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceCharacteristicDelegate
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothService
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

abstract class DfuBleService(private val bluetoothServiceCore: BluetoothCore, private val bluetoothPeripheral: BluetoothPeripheral) : IDeviceCharacteristicDelegate {
    /**
     * Total number of attempts, not extra retries: a write is tried at most 3 times, with at most
     * 2 × 50 ms = 100 ms of waiting between them.
     */
    private val retryTimes = 3
    var delegate: IDataServiceDelegate? = null

    override fun didCharacteristcValueChanged(characteristic: BluetoothCharacteristic, value: ByteArray) {
        // Incoming notifications are dropped while no delegate is set.
        delegate?.didDataReceived(value)
    }

    fun isConnected(bluetoothPeripheral: BluetoothPeripheral): Boolean {
        // The connection state is not checked; always reports connected.
        return true
    }

    abstract fun updateCharacteristic(bluetoothService: BluetoothService): Boolean

    abstract suspend fun writePacketCharacteristicWithoutResponseAsync(data: ByteArray?): Boolean

    abstract suspend fun writeControlPointCharacteristicAsync(data: ByteArray?): Boolean

    abstract suspend fun writeValueNoResponseAsync(data: ByteArray?): SabreGattConnectionStatus

    abstract fun cleanUp()

    /**
     * Writes data to the specified Bluetooth characteristic asynchronously with a retry mechanism.
     *
     * This function attempts to write data to a Bluetooth characteristic. If the initial write attempt (or subsequent attempts)
     * for a packet fail, it will retry up to a specified maximum number of times.
     *
     * Connection Handling:
     * - The function checks if the peripheral is still connected using the `isConnected()` function.
     * - If a connection is lost, the function throws an exception.
     *   This check occurs at the beginning of each attempt.
     *
     * Retry Logic:
     * - The function makes up to `retryTimes` attempts to write the data.
     * - If a write attempt fails and it's not the last retry, the function will wait for 50 milliseconds
     *   before the next attempt.
     * - Each attempt is logged with its number.
     *
     * @param characteristic The Bluetooth characteristic to write the data to.
     * @param data The byte array containing the data to write.
     * @param writeType The type of write operation (e.g., with or without response).
     * @return `true` if the write was successful after one or more attempts, `false` otherwise.
     * @throws Exception if the Bluetooth connection is lost at the beginning of an attempt or other errors occur.
     */
    suspend fun writeAsync(characteristic: BluetoothCharacteristic, data: ByteArray, writeType: CharacteristicWriteType): Boolean {
        Log.d(this, "write Async() ${data.toHexString()}")
        var bOk = false
        try {
            for (i in 1..retryTimes) {
                if (!isConnected(bluetoothPeripheral)) {
                    throw Exception("Lost connection when write")
                }
                try {
                    Log.d(this, "write Async() $i")
                    // The write type is passed by ordinal, so reordering CharacteristicWriteType
                    // constants changes the value writeByte receives.
                    bOk = bluetoothServiceCore.writeByte(bluetoothPeripheral, characteristic, data, writeType.ordinal)
                    if (bOk) {
                        break
                    }
                    // No wait after the last attempt, so a failed write returns without extra
                    // delay.
                    if (i < retryTimes) {
                        delay(50L) // Wait before the next retry
                    }
                } catch (ex: Exception) {
                    Log.d(this, "writeAsync() $i ex= ${ex}")
                    // Exceptions from earlier attempts are swallowed and retried; only the final
                    // attempt's exception escapes the loop.
                    if (i >= retryTimes) {
                        throw ex
                    }
                    delay(50L) // Retry after a short delay
                } finally {
                    Log.d(this, "writeAsync() $i final $bOk")
                }
            }
            // False here means every attempt returned false without throwing.
            return bOk
        } catch (ex: Exception) {
            Log.e(this, "writeAsync exception $ex")
            // Any failure, including the rethrown last-attempt exception, reaches callers only as
            // this generic message; the cause is kept only in the error log.
            throw Exception("write async exception")
        }
    }
}
