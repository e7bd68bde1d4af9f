/*
 * Describes one device as eleven read-only nullable fields with no defaults, so every constructor
 * call must pass all of them, with dates given as Long values.
 */
package com.beldeto.swdk.model

class DeviceInfo(
        val deviceId: String?,
        val activateDate: Long?,
        val lastUsedDate: Long?,
        val deviceType: String?,
        val coreDeviceId: Long?,
        val coreDeviceName: String?,
        val coreDeviceOs: String?,
        val coreDevicePackageName: String?,
        val udid: String?,
        val status: String?,
        val coreDeviceStatus: String?
)
