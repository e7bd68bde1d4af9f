/*
 * Mirrors the core apple.access device record as a mutable entity, copying its three string fields
 * in both directions.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.base.BaseEntity

class AppleAccessDeviceInfo : BaseEntity() {
    var deviceType: String = ""
    var primaryAccountIdentifier: String = ""
    var deviceAccountIdentifier: String = ""

    /**
     * Builds a new core record on each call; the argument order must match the core constructor.
     */
    fun toCoreDevice() = com.beldeto.swdk.domain.entities.apple.access.AppleAccessDeviceInfo(
        deviceType,
        primaryAccountIdentifier,
        deviceAccountIdentifier
    )

    companion object {
        // Returns a new entity; the given core device is only read, not changed.
        fun fromCoreDevice(device: com.beldeto.swdk.domain.entities.apple.access.AppleAccessDeviceInfo) =
            AppleAccessDeviceInfo().apply {
                deviceType = device.deviceType
                primaryAccountIdentifier = device.primaryAccountIdentifier
                deviceAccountIdentifier = device.deviceAccountIdentifier
            }
    }
}
