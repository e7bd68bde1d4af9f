/*
 * Holds an organization's settings as mutable, mostly nullable fields that start null until
 * assigned. The four authentication flags are worked out on every read by searching the
 * allowAuthenticate string for short markers, so changing that one string changes all of them.
 * getAddress flattens the nested address to plain text, and universal organization detection
 * compares name with the companion constant.
 */
package com.beldeto.swdk.domain.entities.company

import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationNotAllowType
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.Range
import com.beldeto.swdk.domain.entities.common.Address
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.UserDeviceStatus
import com.beldeto.swdk.domain.entities.user.enums.UserRole

class Organization : BaseEntity() {
    var address: Address? = null
    var allowAllocateLicenses: Long? = null
    var allowAuthenticate: String? = null
    var allowChangeAvatar: Boolean? = null
    var allowNumberOfAppleAccessPhones: Long? = null
    var allowNumberOfAppleAccessWatches: Long? = null
    var allowResendManualPin: Boolean? = null
    var authNotAllowType: AuthenticationNotAllowType? = null
    var authenticationRequired: Boolean? = null
    var cardRange: Range? = null
    var cardSystems: List<CredentialSystem?>? = null
    var contacts: List<Contact?>? = null
    var custom: OrganizationCustom? = null
    var deleteAllowed: Boolean? = null
    var domain: String? = null
    var duns: String? = null
    var firmwareUpdateType: String? = null
    var hasReachedLimit: Boolean? = null
    var iAuthenticationRequired: Boolean? = null
    var image: String? = null
    var isLoggedIn: Boolean? = null
    var isRequiredOtpFor2fa: Boolean? = null
    var isSupportVirtualWallet: Boolean? = null
    var isUniversalOrg: Boolean? = isUniversalOrg()
    var isVendor: Boolean? = null
    var logoUrl: String? = null
    var maxDevices: Int? = null
    var name: String? = null
    var orgUniversalIdentity: UniversalIdentity? = null
    var primaryContactId: Long? = null
    var selected: Boolean? = null
    var status: String? = null
    var type: String? = null
    var userAcceptanceStatus: AcceptanceStatus? = null
    var userDeviceStatus: UserDeviceStatus? = null
    var userRoles: UserRole? = null
    var version: String? = null
    /**
     * Reads the current name and compares it exactly and case-sensitively with universalOrgName; a
     * null name gives false.
     */
    fun isUniversalOrg(): Boolean {
        return (name == universalOrgName)
    }

    /**
     * Worked out on each read: true when allowAuthenticate contains "em". For example, "em,ce"
     * turns on both basic and cert, and a null string gives false.
     */
    var basicAuthAllowed: Boolean = false
        get() = allowAuthenticate?.contains("em") ?: false

    /**
     * True when allowAuthenticate contains "ce".
     */
    var certAuthAllowed: Boolean = false
        get() = allowAuthenticate?.contains("ce") ?: false

    /**
     * True when allowAuthenticate contains "g+".
     */
    var googleOAuth2Allowed: Boolean = false
        get() = allowAuthenticate?.contains("g+") ?: false

    /**
     * True when allowAuthenticate contains "saml".
     */
    var samlOAuth2Allowed: Boolean = false
        get() = allowAuthenticate?.contains("saml") ?: false

    /**
     * Gives an empty string when either address or its text is null.
     */
    val getAddress: String
        get() = address?.address ?: ""


    /**
     * Ends with a newline, so several organizations print one per line.
     */
    override fun toString(): String {
        return "Id = $id - Name = $name - Status = $status - Image = $image \n"
    }

    companion object {
        /**
         * The exact name that isUniversalOrg() looks for.
         */
        const val universalOrgName = "Safetrust Universal Identity"
    }
}
