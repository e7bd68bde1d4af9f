/*
 * Binds a DFU transport to one GATT characteristic that carries both control-point commands and
 * data packets. updateCharacteristic scans a discovered service for the matching characteristic,
 * stores it, subscribes this object to the core for the peripheral and enables notifications. The
 * write methods all send through that stored characteristic, and cleanUp unsubscribes and clears
 * it. Writes made before a characteristic is bound return false or Error without sending.
 */
package com.beldeto.swdk.auth.v2.internal.ble.dfu.dataservices

import com.beldeto.swdk.auth.v2.entities.adapter.enums.CharacteristicWriteType
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.internal.ble.core.BluetoothCore
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices.DisconnectionException
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothService
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CancellationException

class SingleCharacteristicDfuService(
    private val bluetoothServiceCore: BluetoothCore,
    private val bluetoothPeripheral: BluetoothPeripheral
): DfuBleService(bluetoothServiceCore, bluetoothPeripheral) {
    companion object {
        const val SERVICE = "7a420001-3285-3812-84f2-4524897cdcba"
        const val CHAR_CONTROL_POINT = "7a420003-3285-3812-84f2-4524897cdcba"
    }

    /**
     * Set by updateCharacteristic and read by every write method; null means no matching
     * characteristic has been found yet or cleanUp has run.
     */
    var mDfuCharacteristic: BluetoothCharacteristic? = null

    override fun cleanUp() {
        Log.d(
            this@SingleCharacteristicDfuService,
            "SingleCharacteristicDfuService clean up service ===",
            bluetoothPeripheral.uuid
        )
        // Unsubscribes only when a characteristic is bound, because updateCharacteristic
        // subscribes in the same step that sets this field.
        if (mDfuCharacteristic != null) {
            bluetoothServiceCore.unSubscribeDeviceCharacteristic(bluetoothPeripheral.uuid)
        }
        mDfuCharacteristic = null
    }

    override fun updateCharacteristic(bluetoothService: BluetoothService): Boolean {
        // Both names are lowercased before comparing, so a UUID reported in upper case still
        // matches the lowercase constants; a null name never matches.
        if (bluetoothService.name?.lowercase()?.compareTo(SERVICE) == 0) {
            for (bluetoothCharacteristic in bluetoothService.characteristics) {
                if (bluetoothCharacteristic.name?.lowercase()
                        ?.compareTo(CHAR_CONTROL_POINT) == 0
                ) {
                    Log.d(
                        this@SingleCharacteristicDfuService,
                        " Update characteristic == ${bluetoothCharacteristic.name}"
                    )
                    mDfuCharacteristic = bluetoothCharacteristic
                    // Any existing subscription for this peripheral is removed before this object
                    // subscribes, and notifications are enabled afterwards.
                    bluetoothServiceCore.unSubscribeDeviceCharacteristic(bluetoothPeripheral.uuid)
                    bluetoothServiceCore.subscribeDeviceCharacteristic(
                        bluetoothPeripheral.uuid,
                        this
                    )
                    bluetoothServiceCore.notifyCharacteristic(
                        bluetoothPeripheral,
                        bluetoothCharacteristic,
                        true
                    )
                }
            }
        }
        // The check reads the field rather than this call's match, so a characteristic bound by an
        // earlier call makes this return true even when this service does not match. It throws
        // only when nothing has been bound.
        if (mDfuCharacteristic == null) {
            throw DisconnectionException("Discover Characteristic Failed!")
        }
        return true
    }

    override suspend fun writeControlPointCharacteristicAsync(data: ByteArray?): Boolean {
        Log.d(
            this@SingleCharacteristicDfuService,
            "Write Control Point : ${data?.toHexString()}"
        )
        if (null == data) {
            return false
        }
        // Any exception from writeAsync, including a cancellation, is logged and turned into
        // false.
        try {
            if (mDfuCharacteristic != null) {
                return writeAsync(mDfuCharacteristic!!, data, CharacteristicWriteType.WithResponse)
            }
        } catch (e: Exception) {
            Log.e(
                this@SingleCharacteristicDfuService,
                "===write control point exception $e"
            )
        }
        return false
    }

    override suspend fun writePacketCharacteristicWithoutResponseAsync(data: ByteArray?): Boolean {
        Log.d(this@SingleCharacteristicDfuService, "Write Packet : ${data?.toHexString()}")
        // Returns false on every path, whether or not the write is attempted.
        if (null != data) {
            //Writes a packet without response
            if (mDfuCharacteristic != null) {
                writeAsync(mDfuCharacteristic!!, data, CharacteristicWriteType.WithoutResponse)
            }
        }
        return false
    }

    override suspend fun writeValueNoResponseAsync(data: ByteArray?): SabreGattConnectionStatus {
        if (data == null) {
            return SabreGattConnectionStatus.Error
        }
        // Unlike the other write methods, this one calls the core's writeByte directly instead of
        // writeAsync and passes no write type.
        val char = mDfuCharacteristic ?: return SabreGattConnectionStatus.Error
        // Up to four write attempts. The first successful write returns Success, and an exception
        // other than a cancellation is logged and counted as a failed attempt. After four failures
        // the result is Error.
        repeat(4) {
            try {
                val isWritten =
                    bluetoothServiceCore.writeByte(
                        bluetoothPeripheral,
                        char,
                        data
                    )
                // A false result with no exception also counts as a failed attempt. For example,
                // false, false, then true returns Success on the third attempt.
                if (isWritten) {
                    return SabreGattConnectionStatus.Success
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(this@SingleCharacteristicDfuService, "write exception : ${e.stackTraceToString()}")
            }
        }
        return SabreGattConnectionStatus.Error
    }
}
