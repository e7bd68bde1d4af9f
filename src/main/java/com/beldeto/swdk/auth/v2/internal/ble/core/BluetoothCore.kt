/*
 * Wraps an IBlueFalconAdapter as a facade that passes scanning, connecting, characteristic reads,
 * writes and notifications, advertising and central notifications on to the adapter. A
 * BluetoothDelegate is added to the adapter's delegates in init, and it holds the device,
 * connection, characteristic and Bluetooth-state listeners set through this class. writeByte uses
 * both: it resets the delegate's write channel for the peripheral and issues the adapter write.
 * For with-response writes it then waits up to three seconds on that channel.
 */
package com.beldeto.swdk.auth.v2.internal.ble.core

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.entities.BleConfig
import com.beldeto.swdk.auth.v2.entities.adapter.enums.CharacteristicWriteType
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IBlueFalconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceCharacteristicDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDeviceConnectDelegate
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDevicesDelegate
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothCharacteristic
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.withTimeoutOrNull

class BluetoothCore(val blueFalconAdapter: IBlueFalconAdapter) : AuthV2Base() {
    /**
     * Initialized here and never reassigned, so the safe calls below always reach it.
     */
    private val bluetoothDelegate: BluetoothDelegate? = BluetoothDelegate()


    init {
        Log.v(this, "init bluetooth core")
        // Each BluetoothCore adds its own delegate to the adapter's list, and nothing here removes
        // it.
        blueFalconAdapter.delegates.add(bluetoothDelegate!!)
    }

    /**
     * The delegate keys the connect listener by bleGuid, and its result is returned unchanged.
     */
    fun subscribeDeviceConnectDelegate(
        bleGuid: String,
        deviceConnectDelegate: IDeviceConnectDelegate
    ): Boolean? {
        Log.v(this, "=== subscribeDeviceConnectDelegate === $bleGuid===$deviceConnectDelegate")
        return bluetoothDelegate?.subscribeDeviceConnectDelegate(
            bleGuid,
            deviceConnectDelegate
        )
    }

    fun unSubscribeConnectDelegate(
        bleGuid: String
    ): Boolean? {
        Log.v(this, "=== unSubscribeConnectDelegate === $bleGuid===")
            return bluetoothDelegate?.unSubscribeConnectDelegate(bleGuid)
    }

    /**
     * Unlike the other unsubscribe calls, this goes to the adapter rather than the delegate.
     */
    fun unSubscribeDevicePeripheral(bleGuid: String): Boolean? {
        return blueFalconAdapter.unSubscribeDevicePeripheral(bleGuid)
    }

    fun setBluetoothStateListener(listener: IBluetoothState) {
        Log.v(this, "=== setBluetoothStateListener ===")
        bluetoothDelegate?.setBluetoothStateListener(listener)
    }

    fun setBleMaxConnection(maxConnection: Int) {
        blueFalconAdapter.setMaxConnection(maxConnection)
    }

    /**
     * Passing null clears the delegate's device listener.
     */
    fun setDevicesDelegate(devicesDelegate: IDevicesDelegate?) {
        bluetoothDelegate?.deviceDelegate = devicesDelegate
    }

    fun setDeviceConnectDelegate(deviceConnectDelegate: IDeviceConnectDelegate?) {
        Log.v(this, "=== BLUETOOTH CORE SET DEVICE CONNTECT DELEGATE ===")
        bluetoothDelegate?.deviceConnectDelegate = deviceConnectDelegate
    }

    fun subscribeDeviceCharacteristic(
        bleGuid: String,
        deviceCharacteristicDelegate: IDeviceCharacteristicDelegate
    ): Boolean? {
        return bluetoothDelegate?.subscribeDeviceCharacteristic(
            bleGuid,
            deviceCharacteristicDelegate
        )
    }

    fun unSubscribeDeviceCharacteristic(bleGuid: String): Boolean? {
        return bluetoothDelegate?.unSubscribeDeviceCharacteristic(
            bleGuid
        )
    }

    fun performScan() {
        blueFalconAdapter.scan()
    }

    /**
     * Always asks the adapter to send UI updates for this connection.
     */
    fun connect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(this, "connect.......", bluetoothPeripheral.uuid)
        blueFalconAdapter.connect(bluetoothPeripheral, shouldSendUiUpdate = true)
    }

    /**
     * Stops only when the adapter reports a scan in progress, then clears the flag itself, so
     * repeated calls do nothing.
     */
    fun stopScan() {
        Log.d(this, "stopScan() - scanning status: ${blueFalconAdapter.isScanning}")
        if (blueFalconAdapter.isScanning) {
            blueFalconAdapter.stopScanning()
            blueFalconAdapter.isScanning = false;
        }
    }

    fun disconnect(bluetoothPeripheral: BluetoothPeripheral) {
        Log.v(this, "disconnect.......", bluetoothPeripheral.uuid)
        blueFalconAdapter.disconnect(bluetoothPeripheral)
    }


    fun writeCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        value: String,
        writeType: Int? = null
    ) {
        blueFalconAdapter.writeCharacteristic(bluetoothPeripheral,bluetoothCharacteristic,value, writeType)
    }

    /**
     * Returns false at once if the adapter rejects the write. When writeType equals WithResponse's
     * ordinal, the result is whatever the delegate's write channel delivers within 3000 ms, or
     * false on timeout. For null or any other type, it is the adapter's write status for the
     * peripheral.
     */
    suspend fun writeByte(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        value: ByteArray, writeType: Int? = null
    ): Boolean {
        Log.v(
            this,
            "BLUE FALCON WRITE BYTE === ${value.toHexString()}, writeType = $writeType"
        )
        // Reset before the write is issued, so the wait below only sees what this write produces.
        bluetoothDelegate?.resetWriteChanel(bluetoothPeripheral)
        val result = blueFalconAdapter.writeCharacteristic(bluetoothPeripheral, bluetoothCharacteristic, value, writeType)
        Log.v(this, "BLUE FALCON WRITE BYTE === the result $result")
        if (!result) {
            return false
        }
        // writeType is compared with the enum ordinal, so passing
        // CharacteristicWriteType.WithResponse.ordinal selects the waiting branch, while a null
        // writeType never does.
        val writeRequestedWithResponse = (writeType == CharacteristicWriteType.WithResponse.ordinal)
        if (writeRequestedWithResponse) {
            // Wait for the write callback on the delegate's channel
            return withTimeoutOrNull(3000L) {
                bluetoothDelegate?.didWriteChanelReceive(bluetoothPeripheral)!!
            } ?: false
        } else {
            // Comparing with true makes a null status count as failure.
            return blueFalconAdapter.getWriteCharacteristicStatus(bluetoothPeripheral) == true

        }
    }

    /**
     * Reads the characteristic and then requests each of its descriptors in turn; no value is
     * returned here.
     */
    fun readCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic
    ) {
        blueFalconAdapter.readCharacteristic(bluetoothPeripheral, bluetoothCharacteristic)
        bluetoothCharacteristic.descriptors.forEach { descriptor ->
            blueFalconAdapter.readDescriptor(bluetoothPeripheral, bluetoothCharacteristic, descriptor)
        }
    }

    fun notifyCharacteristic(
        bluetoothPeripheral: BluetoothPeripheral,
        bluetoothCharacteristic: BluetoothCharacteristic,
        notify: Boolean
    ) {
        Log.v(this, "=== NOTIFY CHARACTERISTICT == $notify")
        blueFalconAdapter.notifyCharacteristic(
            bluetoothPeripheral,
            bluetoothCharacteristic,
            notify
        )
    }

    /**
     * Success is judged from the adapter's isAdvertising flag read right after the stop call, not
     * from a result of the call itself.
     */
    suspend fun stopAdvertising(): Boolean {
        blueFalconAdapter.stopAdvertising()
        return !blueFalconAdapter.isAdvertising
    }

    suspend fun startAdvertising(config: BleConfig): Boolean {
        return blueFalconAdapter.startAdvertising(config)
    }

    val isSupportLeashing: Boolean
        get() = blueFalconAdapter.isSupportAdvertising

    val isBluetoothOn: Boolean
        get() = blueFalconAdapter.isBluetoothOn

    /**
     * Passes the timeout to the adapter unchanged; a failed write is logged and returned as false.
     */
    suspend fun writeToCentral(
        bluetoothPeripheral: BluetoothPeripheral,
        data: ByteArray,
        timeoutInMiliSeconds: Long = 1000L
    ): Boolean {
        Log.v(this, "===writeToCentral...........data = ${data.toHexString()}")
        val isWrite =
            blueFalconAdapter.notifyDataToCentral(bluetoothPeripheral, data, timeoutInMiliSeconds)
        if (!isWrite) {
            Log.d(
                this,
                "===WRITE DATA TO CENTRAL ${data.toHexString()}===failure",
                bluetoothPeripheral.uuid
            )
        }
        return isWrite
    }

    /** Where firmware files for a reader update are kept. */
    fun getFileAdapter(): FileAdapter = FileAdapter(context)

    /**
     * Returned as is from the adapter; this class adds no platform logic of its own.
     */
    fun getLfDelayInMiliSecs(): Long {
        return blueFalconAdapter.lfDelayBaseOnPlatform()
    }
}
