/*
 * Holds a company record as the server sends it, for decoding and encoding with
 * kotlinx.serialization. Each JSON key is bound to a property through SerialName, so a Kotlin
 * property can be renamed without changing the wire format. Every property is nullable and
 * defaults to null, which lets decoding succeed when a key is missing. The nested enums turn fixed
 * string values into typed constants, and the class body declares no other members.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every parameter has a default, a JSON object with none of these keys still decodes.
 * Under default Json settings, properties still equal to their null default are left out on
 * encode. Keys the class does not list fail decoding unless the Json instance ignores unknown
 * keys. OAUTH_DOMAINS and oauthDomains are different keys, since key matching is case-sensitive. A
 * payload carrying both fills two separate arrays.
 */
@Serializable
class CompanyDto(
    @SerialName("ACTIVATION_EXPIRY")
    private val activationExpiry: Long? = null,
    @SerialName("ADDRESS")
    private val address: String? = null,
    @SerialName("ALLOW_AUTHENTICATE")
    private val allowAuthenticate: String? = null,
    @SerialName("ALLOW_IP_ADDRESS")
    private val allowIpAddress: Boolean? = null,
    @SerialName("ALLOW_NUMBER_OF_APPLE_ACCESS_PHONES")
    private val allowNumberOfAppleAccessPhones: Long? = null,
    @SerialName("ALLOW_NUMBER_OF_APPLE_ACCESS_WATCHES")
    private val allowNumberOfAppleAccessWatches: Long? = null,
    @SerialName("ALLOW_RESEND_MANUAL_PIN")
    private val allowResendManualPin: String? = null,
    @SerialName("ALLOW_USERS_TO_UPDATE_THEIR_OWN_ID_PHOTO")
    private val allowUsersToUpdateTheirOwnIdPhoto: Boolean? = null,
    @SerialName("APPROVED_DOMAINS")
    private val approvedDomains: String? = null,
    @SerialName("APP_LESS_PROVISIONING_PERMITTED_TAGS")
    private val appLessProvisioningPermittedTags: Array<CommonTagInfoDto>? = null,
    @SerialName("AUTHORIZED_ORGANIZATION_FOR_TRUSTED_DOMAINS")
    private val authorizedOrganizationForTrustedDomains: Array<AuthorizedOrganizationForTrustedDomainInfo>? = null,
    @SerialName("AUTO_ALLOCATE_LICENSES")
    private val autoAllocateLicenses: Int? = null,
    @SerialName("BUILDING_MAPS")
    private val buildingMaps: Array<BuildingMapDto>? = null,
    @SerialName("BUILDING_SYSTEMS")
    private val buildingSystems: Array<BuildingSystemDto>? = null,
    @SerialName("CALCULATED")
    private val calculated: CalculatedDto? = null,
    @SerialName("CARD_RANGE")
    private val cardRange: String? = null,
    @SerialName("CARD_SYSTEMS")
    private val cardSystems: Array<CardSystemDto>? = null,
    @SerialName("COMPANY_KEY")
    private val companyKey: Long? = null,
    @SerialName("COMPANY_REFERENCE")
    private val companyReference: String? = null,
    @SerialName("CONTACTS")
    private val contacts: Array<ContactDto>? = null,
    @SerialName("CONTACT_INFO")
    private val contactInfo: UserDto? = null,
    @SerialName("CREATED")
    private val created: Long? = null,
    @SerialName("CREATED_DATE")
    private val createdDate: Long? = null,
    @SerialName("CUSTOM")
    private val custom: CompanyCustomDto? = null,
    @SerialName("DELETED")
    private val deleted: Long? = null,
    @SerialName("DELETE_ALLOW")
    private val deleteAllow: String? = null,
    @SerialName("DESIGNATED_SECURITY_OFFICER")
    private val designatedSecurityOfficer: ContactDto? = null,
    @SerialName("DESIGNATED_SECURITY_OFFICER_KEY")
    private val designatedSecurityOfficerKey: Long? = null,
    @SerialName("D_U_N_S")
    private val dUNS: String? = null,
    @SerialName("ENABLE_IP_BOUND_TOKEN")
    private val enableIpBoundToken: Boolean? = null,
    @SerialName("END_USER_LICENSE_LINK")
    private val endUserLicenseLink: String? = null,
    @SerialName("FIRMWARE_UPDATE_TYPE")
    private val firmwareUpdateType: String? = null,
    @SerialName("IP_BOUND_TOKEN")
    private val ipBoundToken: Array<String>? = null,
    @SerialName("LOGO_U_R_L")
    private val logoURL: String? = null,
    @SerialName("MODIFIED")
    private val modified: Long? = null,
    @SerialName("MODIFIER")
    private val modifier: String? = null,
    @SerialName("NAME")
    private val name: String? = null,
    @SerialName("NOT_PERMITTED_TAGS")
    private val notPermittedTags: Array<CommonTagInfoDto>? = null,
    @SerialName("NOT_REQUIRE_ONBOARDING_MSG_TAGS")
    private val notRequireOnboardingMsgTags: Array<CommonTagInfoDto>? = null,
    @SerialName("NOT_REQUIRE_OTP_LOGIN_TAGS")
    private val notRequireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    @SerialName("OAUTH_DOMAINS")
    private val oauthDomains: Array<String>? = null,
    @SerialName("OWNER_KEY")
    private val ownerKey: Long? = null,
    @SerialName("PARENT_KEY")
    private val parentKey: Long? = null,
    @SerialName("PASSWORD_POLICY_EXPIRATION")
    private val passwordPolicyExpiration: Long? = null,
    @SerialName("PASSWORD_POLICY_EXPIRATION_APPLY_START_TIME")
    private val passwordPolicyExpirationApplyStartTime: Long? = null,
    @SerialName("PERMITTED_READER_CONSOLE_TAGS")
    private val permittedReaderConsoleTags: Array<CommonTagInfoDto>? = null,
    @SerialName("PERMITTED_TAGS")
    private val permittedTags: Array<CommonTagInfoDto>? = null,
    @SerialName("PRIMARY_CONTACT")
    private val primaryContact: ContactDto? = null,
    @SerialName("PRIMARY_CONTACT_KEY")
    private val primaryContactKey: Long? = null,
    @SerialName("PRIMARY_CONTACT_NAME")
    private val primaryContactName: String? = null,
    @SerialName("REQUIRED_CREDENTIAL_SIGNATURE")
    private val requiredCredentialSignature: CompanyDto.RequiredCredentialSignature? = null,
    @SerialName("REQUIRED_OTP_AT_LOGIN")
    private val requiredOtpAtLogin: Boolean? = null,
    @SerialName("REQUIRE_OTP_LOGIN_TAGS")
    private val requireOtpLoginTags: Array<CommonTagInfoDto>? = null,
    @SerialName("REQUIRE_OTP_LOGIN_TYPE")
    private val requireOtpLoginType: String? = null,
    @SerialName("SAML_DOMAINS")
    private val samlDomains: Array<String>? = null,
    @SerialName("SECONDARY_CONTACT")
    private val secondaryContact: ContactDto? = null,
    @SerialName("SECONDARY_CONTACT_KEY")
    private val secondaryContactKey: Long? = null,
    @SerialName("STATUS")
    private val status: String? = null,
    @SerialName("SUPPORT_VIRTUAL_CREDENTIAL")
    private val supportVirtualCredential: CompanyDto.SupportVirtualCredential? = null,
    @SerialName("TRUSTED_DOMAINS")
    private val trustedDomains: String? = null,
    @SerialName("TYPE")
    private val type: String? = null,
    @SerialName("UNIVERSAL_IDENTITY")
    private val universalIdentity: CompanyDto.UniversalIdentity? = null,
    @SerialName("USER_DEVICE_STATUS")
    private val userDeviceStatus: UserDeviceStatus? = null,
    @SerialName("USER_ROLES")
    private val userRoles: String? = null,
    @SerialName("USER_STATUS")
    private val userStatus: CompanyDto.UserStatus? = null,
    @SerialName("VENDOR")
    private val vendor: String? = null,
    @SerialName("VERSION")
    private val version: Int? = null,
    @SerialName("WALLET_SETTINGS")
    private val walletSettings: Array<AppWalletDefaultSettingResponse>? = null,
    @SerialName("oauthDomains")
    private val oauthdomains: Array<String>? = null
) {
    // Decodes REQUIRED_CREDENTIAL_SIGNATURE, which accepts only the strings F and T. Any other
    // string fails decoding unless the Json instance is set to coerce input values, in which case
    // the property keeps its null default.
    @Serializable
    enum class RequiredCredentialSignature(val value: String) {
        /**
         * SerialName sets the wire text and value repeats it, so both must be changed together.
         * For example, a payload value "F" decodes to F, whose value is "F".
         */
        @SerialName("F")
        F("F"),

        /**
         * Must match the server text exactly. Enum names are matched case-sensitively, so "t" does
         * not decode to this constant.
         */
        @SerialName("T")
        T("T")
    }

    // Decodes SUPPORT_VIRTUAL_CREDENTIAL from the two letters F and T. It is a type separate from
    // RequiredCredentialSignature, so constants of one cannot be assigned to the other's property.
    @Serializable
    enum class SupportVirtualCredential(val value: String) {
        /**
         * The payload string "F" maps here on decode and is written back as "F" on encode.
         */
        @SerialName("F")
        F("F"),

        /**
         * Adding a new letter on the server side needs a new constant here, or decoding of that
         * company fails.
         */
        @SerialName("T")
        T("T")
    }

    // Decodes UNIVERSAL_IDENTITY from three upper-case strings. The Kotlin constants use mixed
    // case, and SerialName keeps the wire text in upper case.
    @Serializable
    enum class UniversalIdentity(val value: String) {
        /**
         * The JSON value "DISABLED" decodes to Disabled. Because of SerialName, the Kotlin name
         * Disabled is never what gets written to the payload.
         */
        @SerialName("DISABLED")
        Disabled("DISABLED"),

        /**
         * Encoding Hide writes the string "HIDE", taken from SerialName.
         */
        @SerialName("HIDE")
        Hide("HIDE"),

        /**
         * The value property holds "SHOW" for code that needs the raw server text without going
         * through the serializer.
         */
        @SerialName("SHOW")
        Show("SHOW")
    }

    // Decodes USER_STATUS from three upper-case strings. Like the other enums, an unlisted status
    // makes decoding of the whole company fail under default Json settings.
    @Serializable
    enum class UserStatus(val value: String) {
        /**
         * The JSON value "ACCEPTED" maps to Accepted in both directions.
         */
        @SerialName("ACCEPTED")
        Accepted("ACCEPTED"),

        /**
         * SerialName keeps the underscore in "PENDING_ACCEPTANCE", while the Kotlin constant is
         * written without one.
         */
        @SerialName("PENDING_ACCEPTANCE")
        PendingAcceptance("PENDING_ACCEPTANCE"),

        /**
         * "REJECTED" decodes here. The value property holds the same text for callers that compare
         * raw strings.
         */
        @SerialName("REJECTED")
        Rejected("REJECTED")
    }
}
