package com.beldeto.swdk.domain.services.contracts.ble.authentication

import com.beldeto.swdk.domain.entities.ble.adapter.DeviceDiscoveredEvent

/**
 * Discoveries arrive as a list per call rather than one callback per device.
 */
interface IScanningDelegate {
    /**
     * Notifies that the device discovered.
     *
     * @param devicesDiscovered the list of devices discovered.
     */
    fun didDiscoverDevices(devicesDiscovered: List<DeviceDiscoveredEvent>)
}
