/*
 * Models a contact record exchanged with a server as JSON through kotlinx.serialization, mapping
 * each upper-snake-case wire key onto a camelCase property. Every property is nullable and
 * defaults to null, so a payload that lacks any key still decodes. Whether null properties are
 * written when encoding depends on the settings of the Json instance used. Nested enums limit
 * several text fields to fixed sets of values, and other DTO types supply the structured fields.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Array-typed properties take part in the generated equals and hashCode by identity, not by
 * content, so two instances decoded from the same JSON compare unequal whenever one of these
 * arrays is non-null.
 */
@Serializable
data class ContactDto (
    @SerialName("ACCOUNT_KEY")
    val accountKey: Long? = null,

    @SerialName("ADMIN_ROLES")
    val adminRoles: String? = null,

    @SerialName("AUTO_ALLOCATE_LICENSES")
    val autoAllocateLicenses: Int? = null,

    @SerialName("AVATAR_U_R_L")
    val avatarURL: String? = null,

    @SerialName("BUILDING_ACCESSES")
    val buildingAccesses: Array<BuildingAccessDto>? = null,

    @SerialName("CALCULATED")
    val calculated: CalculatedDto? = null,

    @SerialName("CARD_SYSTEM")
    val cardSystem: CardSystemDto? = null,

    @SerialName("CERTIFICATES_KEY")
    val certificatesKey: Long? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,

    @SerialName("CUSTOM")
    val custom: String? = null,

    @SerialName("DELETED")
    val deleted: Long? = null,

    @SerialName("DEVICE_INFO")
    val deviceInfo: DeviceInfoDto? = null,

    @SerialName("EMAIL")
    val email: String? = null,

    @SerialName("END_USER_LICENSE_LINK")
    val endUserLicenseLink: String? = null,

    @SerialName("FACEBOOK_ID")
    val facebookId: String? = null,

    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,

    @SerialName("HAS_SUPPORT_ROLE")
    val hasSupportRole: Boolean? = null,

    @SerialName("IS_LOGIN_PHONE")
    val isLoginPhone: Boolean? = null,

    @SerialName("LANGUAGES")
    val languages: String? = null,

    @SerialName("LAST_LOCATION")
    val lastLocation: String? = null,

    @SerialName("LAST_USED")
    val lastUsed: Long? = null,

    @SerialName("LINKED_IN")
    val linkedIn: String? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("MODIFIER")
    val modifier: String? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("OTHER")
    val other: String? = null,

    @SerialName("PERMITTED_CONSOLE")
    val permittedConsole: Boolean? = null,

    @SerialName("PHONE")
    val phone: String? = null,

    @SerialName("PHONE_2")
    val phone2: String? = null,

    @SerialName("PHONE_2_SMS")
    val phone2Sms: String? = null,

    @SerialName("PHONE_SMS")
    val phoneSms: String? = null,

    @SerialName("REQUIRED_OTP_AT_LOGIN")
    val requiredOtpAtLogin: RequiredOtpAtLogin? = null,

    @SerialName("ROLES")
    val roles: String? = null,

    @SerialName("SALUTATION")
    val salutation: String? = null,

    @SerialName("SKYPE")
    val skype: String? = null,

    @SerialName("STATUS")
    val status: String? = null,

    @SerialName("SUPPORT_VIRTUAL_CREDENTIAL")
    val supportVirtualCredential: SupportVirtualCredential? = null,

    @SerialName("SUSPENDED_DATE")
    val suspendedDate: Long? = null,

    @SerialName("SYSTEM_HASH_TAGS")
    val systemHashTags: Array<TagDto>? = null,

    @SerialName("TAGS")
    val tags: String? = null,

    @SerialName("TOKEN")
    val token: String? = null,

    @SerialName("TYPE")
    val type: Type? = null,

    @SerialName("UNIVERSAL_IDENTITY")
    val universalIdentity: UniversalIdentity? = null,

    @SerialName("USERNAME")
    val username: String? = null,

    @SerialName("USER_INFO")
    val userInfo: String? = null,

    @SerialName("USER_INFO_1")
    val userInfo1: String? = null,

    @SerialName("USER_INFO_2")
    val userInfo2: String? = null,

    @SerialName("USER_INFO_3")
    val userInfo3: String? = null,

    @SerialName("USER_KEY")
    val userKey: Long? = null,

    @SerialName("USER_STATUS")
    val userStatus: UserStatus? = null,

    @SerialName("VERSION")
    val version: Int? = null,

    @SerialName("WORKING_HOURS")
    val workingHours: String? = null,

    @SerialName("WORKING_TIME")
    val workingTime: WorkingTimeDto? = null
) {
    // A wire value outside these three makes decoding throw, unless the Json instance coerces
    // input values, in which case the property falls back to its null default.
    @Serializable
    enum class RequiredOtpAtLogin(val value: String) {
        @SerialName("DISABLE") Disable("DISABLE"),
        @SerialName("ENABLE") Enable("ENABLE"),
        @SerialName("ORG_RULE") OrgRule("ORG_RULE");
    }

    // This flag travels as the single letters shown rather than as a JSON boolean, so encoding
    // true or false for it fails to decode.
    @Serializable
    enum class SupportVirtualCredential(val value: String) {
        /**
         * Declaration order sets ordinal, so F has ordinal 0 and T has ordinal 1; code relying on
         * ordinals breaks if these are reordered.
         */
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    // Decoding a contact whose TYPE is not one of these five strings fails in the same way as the
    // other enums here.
    @Serializable
    enum class Type(val value: String) {
        @SerialName("ADDED_BY_ADMIN") AddedByAdmin("ADDED_BY_ADMIN"),
        @SerialName("GENERATED_BY_ADMIN") GeneratedByAdmin("GENERATED_BY_ADMIN"),
        @SerialName("GENERATED_BY_SYSTEM") GeneratedBySystem("GENERATED_BY_SYSTEM"),
        @SerialName("GENERATED_FOR_PHYSICAL_CARD") GeneratedForPhysicalCard("GENERATED_FOR_PHYSICAL_CARD"),
        @SerialName("SELF_ADDED") SelfAdded("SELF_ADDED");
    }

    // Any UNIVERSAL_IDENTITY key absent from the payload leaves the property null, which is
    // distinct from the explicit DISABLED value.
    @Serializable
    enum class UniversalIdentity(val value: String) {
        @SerialName("DISABLED") Disabled("DISABLED"),
        @SerialName("HIDE") Hide("HIDE"),
        @SerialName("SHOW") Show("SHOW");
    }

    // A missing USER_STATUS gives null rather than any of these three states, so callers must
    // handle null as a fourth case.
    @Serializable
    enum class UserStatus(val value: String) {
        @SerialName("ACCEPTED") Accepted("ACCEPTED"),
        @SerialName("PENDING_ACCEPTANCE") PendingAcceptance("PENDING_ACCEPTANCE"),
        @SerialName("REJECTED") Rejected("REJECTED");
    }
}
