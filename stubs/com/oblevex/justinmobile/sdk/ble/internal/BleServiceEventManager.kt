// Stand-in for the JustIN SDK's BLE event registry: the listeners that BLE events would go to.
package com.oblevex.justinmobile.sdk.ble.internal

import com.oblevex.justinmobile.obscured.DeviceEventListener

internal object BleServiceEventManager {
    private val listeners = LinkedHashSet<DeviceEventListener>()

    fun registerListener(listener: DeviceEventListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: DeviceEventListener) {
        listeners.remove(listener)
    }
}
