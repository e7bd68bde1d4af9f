/*
 * Holds a mutable record of a pass and the device it sits on. Every field is nullable and stays
 * null until it is assigned. The app package is not stored. It is worked out from the stored
 * package name each time it is read.
 */
package com.beldeto.swdk.domain.entities.appleaccess

import com.beldeto.swdk.domain.entities.appleaccess.enums.DeviceType
import com.beldeto.swdk.domain.entities.appleaccess.enums.State
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.device.enum_.AppPackage

class ApplePass : BaseEntity() {
    var appPackageName: String? = null
    var appleAccessUuid: String? = null
    var appleDeviceId: String? = null
    var applePassKey: Long? = null
    var appleUserId: String? = null
    var createdDate: Long? = null
    var deviceType: DeviceType? = null
    var deviceUdid: String? = null
    var hardware: String? = null
    var lastUsedDatetime: Long? = null
    var modified: Long? = null
    var operatingSystem: String? = null
    var provisioningBundleId: String? = null
    var provisioningCredentialIdentifier: String? = null
    var referenceId: String? = null
    var state: State? = null
    var tci: String? = null
    var userKey: Long? = null
    var xpod: String? = null

    /**
     * Recomputed on every access, so it follows any later change to appPackageName.
     */
    val appPackage: AppPackage?
        get() = AppPackage.getAppPackage(appPackageName)
}
