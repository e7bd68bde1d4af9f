/*
 * Models an identity system entity that holds nullable settings, contact keys, license data and
 * SDK configurations. It derives its parent id from companyId.
 */
package com.beldeto.swdk.domain.entities.building

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.enums.IdentitySystemType
import com.beldeto.swdk.domain.entities.common.enums.RelayLockType
import com.beldeto.swdk.domain.entities.sdk.configuration.SDKConfiguration

class IdentitySystem : BaseEntity() {
    var activationDistance: Long? = null
    var allowCustomerDeviceNumberAllocation: Boolean? = null
    var companyId: Long? = null
    var description: String? = null
    var displayName: String? = null
    var domain: String? = null
    var guestAccessTTL: Long? = null
    var hasVisualTemplate: Boolean? = null
    var identitySystemType: IdentitySystemType? = null
    var licenseAgreement: LicenseAgreement? = null
    var licenseAgreementKey: Long? = null
    var parentKey: Long? = null
    var primaryContactID: Long? = null
    var provideAccessKey: Long? = null
    var relayLockTrigger: RelayLockType? = null
    var sdkConfigurations: List<SDKConfiguration>? = null
    var secondaryContactID: Long? = null
    var status: Boolean? = null
    var systemType: IdentitySystemType? = null

    /**
     * Uses Kotlin's nullable toString, so a null companyId gives the text "null" rather than a
     * null parentId.
     */
    override val parentId: String? get() = companyId.toString()
}
