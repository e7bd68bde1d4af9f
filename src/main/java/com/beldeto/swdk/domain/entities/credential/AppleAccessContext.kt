/*
 * Holds a credential id together with an optional list of Apple access device records.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.base.BaseEntity

class AppleAccessContext : BaseEntity() {
    var credentialId: String = ""
    var appleAccessDevicesInfos: List<AppleAccessDeviceInfo>? = null
}
