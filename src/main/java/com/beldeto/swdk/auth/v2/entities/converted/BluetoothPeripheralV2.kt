/*
 * Scanned Bluetooth peripheral identified by its uuid, with its manufacturer data also offered as
 * lowercase hex, or null when absent.
 */
package com.beldeto.swdk.auth.v2.entities.converted

class BluetoothPeripheralV2(
    val name: String?,
    val uuid: String,
    var rssi: Float?,
    val manufacturerData: ByteArray?,
    val txPowerLevel: Int?,
    val advertiseServiceUUID: String?,
) : IBleDevice {
    @OptIn(ExperimentalUnsignedTypes::class)
    private fun toHexString(bytes: ByteArray): String = bytes.asUByteArray().joinToString(separator = "") { it.toString(16).padStart(2, '0') }

    override val id : String get() = uuid
    val manufacturerDataHexString: String? get() = manufacturerData?.let { toHexString(it) }
}
