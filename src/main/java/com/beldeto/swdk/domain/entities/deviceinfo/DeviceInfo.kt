/*
 * Mutable record built on BaseEntity that links to a CoreDevice both by id and by object. Every
 * field is nullable and defaults to null.
 */
package com.beldeto.swdk.domain.entities.deviceinfo

import com.beldeto.swdk.domain.entities.base.BaseEntity

class DeviceInfo : BaseEntity() {
    var uuid: String? = null
    /**
     * coreDeviceId and coreDevice are assigned separately, so nothing here keeps them in
     * agreement.
     */
    var coreDeviceId: Long? = null
    var coreDevice: CoreDevice? = null
    var lastLoginDateTime: Long? = null
    var status:  String? = null
    var deviceId: String? = null
    var type: String? = null
    var licenseUUID: String? = null
    var userId: Long? = null
    var lastUsedDateTime: Long? = null
    var lastLoginLocation: String? = null
    var touchIdRequired: String? = null
    var licenseKey: Long? = null
    var info: DeviceAdditionInfo? = null
    var activateDate: Long? = null
    var uptime: Long? = null

    companion object {
        const val DEVICE_API = "DEVICE"
    }
}
