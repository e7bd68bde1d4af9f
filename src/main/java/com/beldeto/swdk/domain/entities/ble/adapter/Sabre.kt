/*
 * Adapts a nullable BluetoothPeripheralV2 into a BaseSabre that also serves as an IBleDevice.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.entities.converted.IBleDevice

class Sabre(
    identifier: String,
    name: String?,
    rssi: Int?,
    device: BluetoothPeripheralV2?
) : BaseSabre<BluetoothPeripheralV2?>(
    identifier, name, rssi, device
),
    IBleDevice {

    /**
     * With no device, id equals identifier; with a device, device.id takes precedence over
     * identifier.
     */
    override val id: String
        get() = device?.id ?: identifier

    override fun toString(): String {
        return "Sabre(id: $id, name: $name, rssi: $rssi)"
    }

}
