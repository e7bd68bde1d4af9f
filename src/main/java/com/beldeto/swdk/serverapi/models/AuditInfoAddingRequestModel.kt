/*
 * Describes the body sent to add one audit record: which action was taken on which kind of asset,
 * free-text descriptors of the input and output, the outcome, and the calling service's name.
 * kotlinx.serialization encodes and decodes the data class. Its three nested enums fix the exact
 * strings each coded field may carry on the wire.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding a payload that lacks a key yields null rather than
 * an error. A Json instance left with encodeDefaults false omits null properties when encoding.
 * Keys are matched literally as written, including the double underscore in the output descriptor
 * key.
 */
@Serializable
data class AuditInfoAddingRequestModel(
        @SerialName("ACTION") val action: Action? = null,
        @SerialName("ASSET_TYPE") val assetType: AssetType? = null,
        @SerialName("INPUT_DESCRIPTOR") val inputDescriptor: String? = null,
        @SerialName("OUTPUT__DESCRIPTOR") val outputDescriptor: String? = null,
        @SerialName("RESULT") val result: Result? = null,
        @SerialName("SERVICE_NAME") val serviceName: String? = null
) {

    /**
     * The wire form of each constant comes from its SerialName, not from value. The value property
     * repeats the same string for callers that need it directly, so the two must be changed
     * together to stay equal.
     */
    @Serializable
    enum class Action(val value: String) {
        @SerialName("ACTIVATE") Activate("ACTIVATE"),
        /**
         * For example, AllocatePpskMacAddress encodes as ALLOCATE_PPSK_MAC_ADDRESS. Renaming only
         * the Kotlin constant leaves the encoded string unchanged, because the SerialName fixes
         * it.
         */
        @SerialName("ALLOCATE_PPSK_MAC_ADDRESS") AllocatePpskMacAddress("ALLOCATE_PPSK_MAC_ADDRESS"),
        @SerialName("CHANGE_PASSWORD") ChangePassword("CHANGE_PASSWORD"),
        @SerialName("CHANGE_ROLES") ChangeRoles("CHANGE_ROLES"),
        @SerialName("CHECK_AUTHENTICATION") CheckAuthentication("CHECK_AUTHENTICATION"),
        @SerialName("CLEAN_CERTIFICATE") CleanCertificate("CLEAN_CERTIFICATE"),
        @SerialName("CREATE") Create("CREATE"),
        @SerialName("DELETE") Delete("DELETE"),
        @SerialName("GENERAL_LOGIN") GeneralLogin("GENERAL_LOGIN"),
        @SerialName("GET") Get("GET"),
        @SerialName("INITIATE_PASSWORD") InitiatePassword("INITIATE_PASSWORD"),
        @SerialName("ISSUED_CERTIFICATE") IssuedCertificate("ISSUED_CERTIFICATE"),
        @SerialName("LOGIN") Login("LOGIN"),
        @SerialName("LOGOUT") Logout("LOGOUT"),
        @SerialName("ORG_AGREEMENT_GET_PDF") OrgAgreementGetPdf("ORG_AGREEMENT_GET_PDF"),
        @SerialName("ORG_AGREEMENT_UPDATE_STATE") OrgAgreementUpdateState("ORG_AGREEMENT_UPDATE_STATE"),
        @SerialName("PUSH_NOTIFICATION") PushNotification("PUSH_NOTIFICATION"),
        @SerialName("RENEWAL_CERTIFICATE") RenewalCertificate("RENEWAL_CERTIFICATE"),
        @SerialName("RENEW_TOKEN") RenewToken("RENEW_TOKEN"),
        @SerialName("RESET_PASSWORD") ResetPassword("RESET_PASSWORD"),
        @SerialName("SABRE_CMD_CHECK") SabreCmdCheck("SABRE_CMD_CHECK"),
        @SerialName("SABRE_CMD_READ") SabreCmdRead("SABRE_CMD_READ"),
        @SerialName("SABRE_CMD_WRITE") SabreCmdWrite("SABRE_CMD_WRITE"),
        @SerialName("SABRE_CONFIG_READ") SabreConfigRead("SABRE_CONFIG_READ"),
        @SerialName("SABRE_CONFIG_WRITE") SabreConfigWrite("SABRE_CONFIG_WRITE"),
        @SerialName("SABRE_FACTORY_RESET_READ") SabreFactoryResetRead("SABRE_FACTORY_RESET_READ"),
        @SerialName("SABRE_FACTORY_RESET_WRITE") SabreFactoryResetWrite("SABRE_FACTORY_RESET_WRITE"),
        @SerialName("SABRE_INITIALIZED_READ") SabreInitializedRead("SABRE_INITIALIZED_READ"),
        @SerialName("SABRE_INITIALIZED_WRITE") SabreInitializedWrite("SABRE_INITIALIZED_WRITE"),
        @SerialName("SELF_ENROLLMENT") SelfEnrollment("SELF_ENROLLMENT"),
        @SerialName("SIGN_OUT_REMOTELY") SignOutRemotely("SIGN_OUT_REMOTELY"),
        @SerialName("SIGN_UP") SignUp("SIGN_UP"),
        @SerialName("SUPPORT") Support("SUPPORT"),
        @SerialName("SYNC_DEVICE_NUMBER") SyncDeviceNumber("SYNC_DEVICE_NUMBER"),
        @SerialName("UPDATE") Update("UPDATE"),
        @SerialName("UPDATE_FRIENDLY_NAME") UpdateFriendlyName("UPDATE_FRIENDLY_NAME")
    }

    /**
     * Decoding an asset type string not listed here fails with a serialization error, unless the
     * Json instance is set to coerce input values, which turns it into the null default.
     */
    @Serializable
    enum class AssetType(val value: String) {
        @SerialName("ACCOUNT") Account("ACCOUNT"),
        @SerialName("BUILDING_ACCESS") BuildingAccess("BUILDING_ACCESS"),
        @SerialName("CERTIFICATE_AUTHORITY_MANAGEMENT") CertificateAuthorityManagement("CERTIFICATE_AUTHORITY_MANAGEMENT"),
        @SerialName("DEVICE") Device("DEVICE"),
        @SerialName("IDENTITY_SYSTEM") IdentitySystem("IDENTITY_SYSTEM"),
        @SerialName("NOTIFICATION") Notification("NOTIFICATION"),
        @SerialName("ORGANIZATION_AGREEMENT") OrganizationAgreement("ORGANIZATION_AGREEMENT"),
        @SerialName("PRODUCT_INFORMATION") ProductInformation("PRODUCT_INFORMATION"),
        @SerialName("READER") Reader("READER"),
        @SerialName("SENSOR_AC_ACS_APP") SensorAcAcsApp("SENSOR_AC_ACS_APP"),
        @SerialName("SENSOR_AC_ACTION") SensorAcAction("SENSOR_AC_ACTION"),
        @SerialName("SENSOR_AC_CONDITION") SensorAcCondition("SENSOR_AC_CONDITION"),
        @SerialName("SENSOR_AC_HOLDER") SensorAcHolder("SENSOR_AC_HOLDER"),
        @SerialName("SENSOR_AC_PROTOCOLS_CONFIGURATION") SensorAcProtocolsConfiguration("SENSOR_AC_PROTOCOLS_CONFIGURATION"),
        @SerialName("SENSOR_AC_SCHEDULE") SensorAcSchedule("SENSOR_AC_SCHEDULE"),
        @SerialName("SYSTEM") System("SYSTEM"),
        @SerialName("USER") User("USER")
    }

    /**
     * Only these four outcomes are accepted. A RESULT string outside them is rejected on decoding
     * like the other enums, while an absent RESULT simply leaves result null.
     */
    @Serializable
    enum class Result(val value: String) {
        @SerialName("ACCESS_DENIED") AccessDenied("ACCESS_DENIED"),
        @SerialName("DATA_INVALID") DataInvalid("DATA_INVALID"),
        @SerialName("FAIL") Fail("FAIL"),
        /**
         * Any constant added to these enums needs a matching SerialName and value string. Ordinals
         * follow declaration order, so inserting a constant before Success shifts the ordinal of
         * every constant after it.
         */
        @SerialName("SUCCESS") Success("SUCCESS")
    }
}
