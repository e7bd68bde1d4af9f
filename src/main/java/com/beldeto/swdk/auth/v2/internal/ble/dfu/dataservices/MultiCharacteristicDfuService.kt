/*
 * Drives a firmware-update data service on a peripheral that has separate control-point, packet
 * and revision characteristics, matched by name against the companion constants.
 * updateCharacteristic must run first. It resolves all three references, subscribes this object to
 * the core and enables control-point notifications. Writes then go through those references.
 * Revision notifications feed readVersionChannel and control-point notifications go to the base
 * class. cleanUp unsubscribes and clears the references, so writes return false or Error until
 * updateCharacteristic runs again.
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
import kotlinx.coroutines.channels.Channel

class MultiCharacteristicDfuService(
    private val bluetoothServiceCore: BluetoothCore,
    private val bluetoothPeripheral: BluetoothPeripheral,
) : DfuBleService(bluetoothServiceCore, bluetoothPeripheral) {
    var mCharControlPoint: BluetoothCharacteristic? = null
    var mCharPacket: BluetoothCharacteristic? = null
    var mCharRevision: BluetoothCharacteristic? = null
    /**
     * Created with no capacity argument, so it is a rendezvous channel: trySend below delivers
     * only if a receiver is already suspended in receive, and otherwise the revision value is
     * dropped.
     */
    val readVersionChannel = Channel<ByteArray>()

    override fun cleanUp() {
        Log.d(this, "MultiCharacteristicDfuService clean up service ===", bluetoothPeripheral.uuid)
        bluetoothServiceCore.unSubscribeDeviceCharacteristic(bluetoothPeripheral.uuid)
        mCharControlPoint = null
        mCharRevision = null
        mCharPacket = null
    }

    override fun didCharacteristcValueChanged(characteristic: BluetoothCharacteristic, value: ByteArray) {
        // Notifications from any other characteristic, including the packet one, are ignored.
        when (characteristic.name) {
            CHAR_REVISION -> {
                readVersionChannel.trySend(value)
            }

            CHAR_CONTROL_POINT -> super.didCharacteristcValueChanged(characteristic, value)
        }
    }

    override fun updateCharacteristic(bluetoothService: BluetoothService): Boolean {
        // References are cleared first so that one left from an earlier service cannot pass the
        // completeness check below.
        mCharControlPoint = null
        mCharPacket = null
        mCharRevision = null
        for (characteristic in bluetoothService.characteristics) {
            when (characteristic.name) {
                CHAR_CONTROL_POINT -> {
                    mCharControlPoint = characteristic
                    // The control point is the only characteristic whose notifications are
                    // enabled; the revision characteristic's values still reach
                    // didCharacteristcValueChanged only if the peripheral notifies on it.
                    bluetoothServiceCore.subscribeDeviceCharacteristic(bluetoothPeripheral.uuid, this)
                    bluetoothServiceCore.notifyCharacteristic(bluetoothPeripheral, characteristic, true)
                }

                CHAR_PACKET -> mCharPacket = characteristic
                CHAR_REVISION -> mCharRevision = characteristic
            }
        }
        // A missing characteristic is reported by throwing, not by returning false, so callers
        // never see a false result from this method.
        if (mCharControlPoint == null || mCharPacket == null || mCharRevision == null) {
            throw DisconnectionException("Start service failed")
        }
        return true
    }

    override suspend fun writeControlPointCharacteristicAsync(data: ByteArray?): Boolean {
        Log.d(this, "W Control Point ${data?.toHexString()}")
        // Returns false without writing when data is null or the control point has not been
        // resolved; otherwise returns the acknowledged write's result.
        data?.let { value ->
            mCharControlPoint?.let {
                return writeAsync(it, value, CharacteristicWriteType.WithResponse)
            }
        }
        return false
    }

    override suspend fun writePacketCharacteristicWithoutResponseAsync(data: ByteArray?): Boolean {
        Log.d(this, "W Packet ${data?.toHexString()}")
        // Packet data is written without response, so true reflects only the local write call, not
        // receipt by the peripheral.
        data?.let { value ->
            mCharPacket?.let {
                return writeAsync(it, value, CharacteristicWriteType.WithoutResponse)
            }
        }
        return false
    }

    override suspend fun writeValueNoResponseAsync(data: ByteArray?): SabreGattConnectionStatus {
        Log.d(this, "W ${data?.toHexString()}")
        if (data == null || mCharControlPoint == null) {
            return SabreGattConnectionStatus.Error
        }
        // This writes to the control point, not the packet characteristic, and passes the write
        // type as its enum ordinal.
        val success = bluetoothServiceCore.writeByte(
            bluetoothPeripheral,
            mCharControlPoint!!,
            data,
            CharacteristicWriteType.WithoutResponse.ordinal,
        )
        // Any result other than true maps to Error.
        return if (success == true) {
            SabreGattConnectionStatus.Success
        } else {
            SabreGattConnectionStatus.Error
        }
    }
    companion object {
        const val SERVICE = "00001530-1212-EFDE-1523-785FEABCD123"
        const val CHAR_CONTROL_POINT = "00001531-1212-EFDE-1523-785FEABCD123"
        const val CHAR_PACKET = "00001532-1212-EFDE-1523-785FEABCD123"
        const val CHAR_REVISION = "00001534-1212-EFDE-1523-785FEABCD123"
        const val TIME_OUT = 3000L
    }
}
