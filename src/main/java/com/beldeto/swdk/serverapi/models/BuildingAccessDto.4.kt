package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * None of these properties has a default, so with the default Json settings every key must be
 * present in the payload, even when its value is null. The Array properties make data-class equals
 * and hashCode compare the arrays by reference, so two decoded copies with identical contents are
 * not equal.
 */
@Serializable
data class BuildingAccessDto (
    val accessRules:  Array<AccessRuleDto>?,
    val activationDistance: Int?,
    val appleAccessCardUrl : String?,
    val buildingAccessKey: Long?,
    val buildingSystem: BuildingSystemDto?,
    val buildingSystemVisualTemplateKey: Long?,
    val bLESelfEnrollment : String?,
    val cardBacksideURL: String?,
    val cardInfo: String?,
    val cardInfoSignature: String?,
    val cardNumber: Long?,
    val cardNumberString: String?,
    val cardSystem: CardSystemDto?,
    val cardSystemKey: Long?,
    val cardURL: String?,
    val cardWiegand: String?,
    val cardWiegandSignature : String?,
    val certificate: String?,
    val certificates: CertificateDto?,
    val certificatesKey: Long?,
    val checkAddToAppleWalletResult: CheckAddToAppleWalletResult?,
    val checkSum: String?,
    val companyKey: Long?,
    val credentialCanvasData: Array<CredentialCanvasInfo>?,
    val custom: String?,
    val customCardWiegand: String?,
    val deleted: Long?,
    val deviceUDID: String?,
    val ecoBadges: Array<EcoBadgeDto>?,
    val enableAddToAppleAccessWallet: Boolean?,
    val expiry: Long?,
    val generateType: GenerateType?,
    val generateWebProvisioningMessage : Boolean?,
    val hashTags: Array<TagDto>?,
    val isGuest: String?,
    val isSupportPassDesign: Boolean?,
    val lastLocation: String?,
    val lastUsed: Long?,
    val leashingV3Status: LeashingV3Status?,
    val licenseAgreementStatus: LicenseAgreementStatus?,
    val licenseAgreementType: String?,
    val logoURL: String?,
    val modified: Long?,
    val modifier: String?,
    val pskcf: String?,
    val rawLfData: String?,
    val rawLfDataWithManchesterDecoded : String?,
    val rawWiegandAlign: Int?,
    val rawWiegandData: String?,
    val readerKey: Long?,
    val referenceCardSystemKey: Long?,
    val referenceTransportChannels:  Array<ReferenceTransportChannels>?,
    val relayLockWiegandSignature: String?,
    val scanningStatus: ScanningStatus?,
    val serialNumber: String?,
    val startTime: Long?,
    val syncAccessRules: Array<AccessRuleDto>?,
    val syncCertificates: CertificateDto?,
    val timestamp: Long?,
    val transmitTimes: Int?,
    val user: UserDto?,
    val userKey: Long?,
    val userPin: String?,
    val uID: Long?,
    val uIDHex: String?,
    val version: Int?,
    val visible: String?,
    val visualTemplateKey: Long?,
    val walletCredentialSetting: AppWalletCredentialSettingResponse?,
    val windowsHelloCertificate: String?,
    val windowsHelloCompatible: String?,
    val isdummycredential : Boolean?
) {
    // Enum constants are encoded and decoded by their exact names. Renaming one breaks existing
    // payloads, and a name not listed here makes decoding fail.
    @Serializable
    enum class ScanningStatus {
        OFFLINE,
        ONLINE,
        ERROR,
        NONE
    }

    @Serializable
    enum class GenerateType {
        VIRTUAL,
        PHYSICAL,
        NONE
    }

    @Serializable
    enum class LeashingV3Status {
        SUCCESS,
        PENDING_ASSIGNMENT,
        NOT_SUPPORTED,
        FAILED_TO_ASSIGN,
        FAILED_TO_UNASSIGN,
        PENDING_UNASSIGNMENT,
        NOT_CONNECTED,
        NONE
    }

    // A single unrecognised channel name fails decoding of the whole referenceTransportChannels
    // array, and with it the enclosing object.
    @Serializable
    enum class ReferenceTransportChannels {
        NFC,
        BLE,
        LF,
        QR,
        NONE
    }

    @Serializable
    enum class LicenseAgreementStatus {
            NOT_AVAILABLE,
            AVAILABLE,
            ACCEPTED,
            DECLINE,
            SHOW_TO_USER,
            EXPIRED,
            NONE
    }
}
