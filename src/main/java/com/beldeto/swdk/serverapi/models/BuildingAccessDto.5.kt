package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

/**
 * No constructor parameter has a default value, so kotlinx.serialization treats every key as
 * required even though each type is nullable. A JSON object that omits a key fails to decode
 * unless the Json instance is configured to allow it. The private isdummycredential is a
 * constructor property, so it is still serialized.
 */
@Serializable
data class BuildingAccessDto (
    val accessRules: Array<AccessRuleDto?>?,
    val activationDistance: Int?,
    val appleAccessCardUrl: String?,
    val buildingAccessKey: Long?,
    val buildingSystem: BuildingSystemDto?,
    val buildingSystemVisualTemplateKey: Long?,
    val bLESelfEnrollment: String?,
    val cardBacksideURL: String?,
    val cardInfo: String?,
    val cardInfoSignature: String?,
    val cardNumber: Long?,
    val cardNumberString: String?,
    val cardSystem: CardSystemDto?,
    val cardSystemKey: Long?,
    val cardURL: String?,
    val cardWiegand: String?,
    val cardWiegandSignature: String?,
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
    val ecoBadges: Array<EcoBadgeDto?>?,
    val enableAddToAppleAccessWallet: Boolean?,
    val expiry: Long?,
    val generateType: GenerateType?,
    val generateWebProvisioningMessage: Boolean?,
    val hashTags: Array<TagDto?>?,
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
    val rawLfDataWithManchesterDecoded: String?,
    val rawWiegandAlign: Int?,
    val rawWiegandData: String?,
    val readerKey: Long?,
    val referenceCardSystemKey: Long?,
    val referenceTransportChannels: Array<ReferenceTransportChannels>?,
    val relayLockWiegandSignature: String?,
    val scanningStatus: ScanningStatus?,
    val serialNumber: String?,
    val startTime: Long?,
    val syncAccessRules: Array<AccessRuleDto?>?,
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
    private val isdummycredential: Boolean?
) {

    // The compiler-generated data-class hash treats each Array by reference, so two instances
    // holding equal array contents would hash differently. This override hashes arrays by content
    // and every other property by its own hashCode.
    override fun hashCode(): Int {
        // Folding starts from the first property and multiplies by 31 before each next term, so
        // the result depends on property order. Reordering these lines changes every hash. A null
        // property adds 0. With only activationDistance = 5 and the rest null, the value is 0,
        // then 5, then 155 after appleAccessCardUrl, and so on. Int multiplication wraps on
        // overflow, which is harmless here.
        var result = accessRules?.contentHashCode() ?: 0
        result = 31 * result + (activationDistance?.hashCode() ?: 0)
        result = 31 * result + (appleAccessCardUrl?.hashCode() ?: 0)
        result = 31 * result + (buildingAccessKey?.hashCode() ?: 0)
        result = 31 * result + (buildingSystem?.hashCode() ?: 0)
        result = 31 * result + (buildingSystemVisualTemplateKey?.hashCode() ?: 0)
        result = 31 * result + (bLESelfEnrollment?.hashCode() ?: 0)
        result = 31 * result + (cardBacksideURL?.hashCode() ?: 0)
        result = 31 * result + (cardInfo?.hashCode() ?: 0)
        result = 31 * result + (cardInfoSignature?.hashCode() ?: 0)
        result = 31 * result + (cardNumber?.hashCode() ?: 0)
        result = 31 * result + (cardNumberString?.hashCode() ?: 0)
        result = 31 * result + (cardSystem?.hashCode() ?: 0)
        result = 31 * result + (cardSystemKey?.hashCode() ?: 0)
        result = 31 * result + (cardURL?.hashCode() ?: 0)
        result = 31 * result + (cardWiegand?.hashCode() ?: 0)
        result = 31 * result + (cardWiegandSignature?.hashCode() ?: 0)
        result = 31 * result + (certificate?.hashCode() ?: 0)
        result = 31 * result + (certificates?.hashCode() ?: 0)
        result = 31 * result + (certificatesKey?.hashCode() ?: 0)
        result = 31 * result + (checkAddToAppleWalletResult?.hashCode() ?: 0)
        result = 31 * result + (checkSum?.hashCode() ?: 0)
        result = 31 * result + (companyKey?.hashCode() ?: 0)
        // contentHashCode is shallow. Each element contributes its own hashCode, and a null
        // element adds 0, so the array's hash depends on how the element type defines hashCode.
        result = 31 * result + (credentialCanvasData?.contentHashCode() ?: 0)
        result = 31 * result + (custom?.hashCode() ?: 0)
        result = 31 * result + (customCardWiegand?.hashCode() ?: 0)
        result = 31 * result + (deleted?.hashCode() ?: 0)
        result = 31 * result + (deviceUDID?.hashCode() ?: 0)
        result = 31 * result + (ecoBadges?.contentHashCode() ?: 0)
        result = 31 * result + (enableAddToAppleAccessWallet?.hashCode() ?: 0)
        result = 31 * result + (expiry?.hashCode() ?: 0)
        result = 31 * result + (generateType?.hashCode() ?: 0)
        result = 31 * result + (generateWebProvisioningMessage?.hashCode() ?: 0)
        result = 31 * result + (hashTags?.contentHashCode() ?: 0)
        result = 31 * result + (isGuest?.hashCode() ?: 0)
        result = 31 * result + (isSupportPassDesign?.hashCode() ?: 0)
        result = 31 * result + (lastLocation?.hashCode() ?: 0)
        result = 31 * result + (lastUsed?.hashCode() ?: 0)
        result = 31 * result + (leashingV3Status?.hashCode() ?: 0)
        result = 31 * result + (licenseAgreementStatus?.hashCode() ?: 0)
        result = 31 * result + (licenseAgreementType?.hashCode() ?: 0)
        result = 31 * result + (logoURL?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (modifier?.hashCode() ?: 0)
        result = 31 * result + (pskcf?.hashCode() ?: 0)
        result = 31 * result + (rawLfData?.hashCode() ?: 0)
        result = 31 * result + (rawLfDataWithManchesterDecoded?.hashCode() ?: 0)
        result = 31 * result + (rawWiegandAlign?.hashCode() ?: 0)
        result = 31 * result + (rawWiegandData?.hashCode() ?: 0)
        result = 31 * result + (readerKey?.hashCode() ?: 0)
        result = 31 * result + (referenceCardSystemKey?.hashCode() ?: 0)
        // referenceTransportChannels, ecoBadges, hashTags, accessRules and syncAccessRules are all
        // arrays. Any new Array property needs contentHashCode here, or content-equal copies will
        // hash apart.
        result = 31 * result + (referenceTransportChannels?.contentHashCode() ?: 0)
        result = 31 * result + (relayLockWiegandSignature?.hashCode() ?: 0)
        result = 31 * result + (scanningStatus?.hashCode() ?: 0)
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (syncAccessRules?.contentHashCode() ?: 0)
        result = 31 * result + (syncCertificates?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (transmitTimes?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (userKey?.hashCode() ?: 0)
        result = 31 * result + (userPin?.hashCode() ?: 0)
        result = 31 * result + (uID?.hashCode() ?: 0)
        result = 31 * result + (uIDHex?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (visible?.hashCode() ?: 0)
        result = 31 * result + (visualTemplateKey?.hashCode() ?: 0)
        result = 31 * result + (walletCredentialSetting?.hashCode() ?: 0)
        result = 31 * result + (windowsHelloCertificate?.hashCode() ?: 0)
        result = 31 * result + (windowsHelloCompatible?.hashCode() ?: 0)
        // The private isdummycredential is folded in last, so it affects the hash even though
        // callers cannot read it.
        result = 31 * result + (isdummycredential?.hashCode() ?: 0)
        return result
    }

    // Every property, including the private isdummycredential, is written out in declaration
    // order, so any string built from this object carries every value it holds.
    override fun toString(): String {
        // Arrays go through contentToString so their elements are printed. Plain interpolation of
        // an Array would print only its type and identity hash. A null array prints as "null"
        // through the safe call.
        return "BuildingAccessDto(accessRules=${accessRules?.contentToString()}, activationDistance=$activationDistance, " +
                "appleAccessCardUrl=$appleAccessCardUrl, buildingAccessKey=$buildingAccessKey, " +
                "buildingSystem=$buildingSystem, buildingSystemVisualTemplateKey=$buildingSystemVisualTemplateKey, " +
                "bLESelfEnrollment=$bLESelfEnrollment, cardBacksideURL=$cardBacksideURL, cardInfo=$cardInfo, " +
                "cardInfoSignature=$cardInfoSignature, cardNumber=$cardNumber, cardNumberString=$cardNumberString, " +
                "cardSystem=$cardSystem, cardSystemKey=$cardSystemKey, cardURL=$cardURL, cardWiegand=$cardWiegand, " +
                "cardWiegandSignature=$cardWiegandSignature, certificate=$certificate, certificates=$certificates, " +
                "certificatesKey=$certificatesKey, checkAddToAppleWalletResult=$checkAddToAppleWalletResult, " +
                "checkSum=$checkSum, companyKey=$companyKey, " +
                "credentialCanvasData=${credentialCanvasData?.contentToString()}, " +
                "custom=$custom, customCardWiegand=$customCardWiegand, deleted=$deleted, deviceUDID=$deviceUDID, " +
                "ecoBadges=${ecoBadges?.contentToString()}, enableAddToAppleAccessWallet=$enableAddToAppleAccessWallet, " +
                "expiry=$expiry, generateType=$generateType, " +
                "generateWebProvisioningMessage=$generateWebProvisioningMessage, hashTags=${hashTags?.contentToString()}, " +
                "isGuest=$isGuest, isSupportPassDesign=$isSupportPassDesign, lastLocation=$lastLocation, " +
                "lastUsed=$lastUsed, leashingV3Status=$leashingV3Status, " +
                "licenseAgreementStatus=$licenseAgreementStatus, licenseAgreementType=$licenseAgreementType, " +
                "logoURL=$logoURL, modified=$modified, modifier=$modifier, pskcf=$pskcf, " +
                "rawLfData=$rawLfData, rawLfDataWithManchesterDecoded=$rawLfDataWithManchesterDecoded, " +
                "rawWiegandAlign=$rawWiegandAlign, rawWiegandData=$rawWiegandData, readerKey=$readerKey, " +
                "referenceCardSystemKey=$referenceCardSystemKey, " +
                "referenceTransportChannels=${referenceTransportChannels?.contentToString()}, " +
                "relayLockWiegandSignature=$relayLockWiegandSignature, scanningStatus=$scanningStatus, " +
                "serialNumber=$serialNumber, startTime=$startTime, " +
                "syncAccessRules=${syncAccessRules?.contentToString()}, syncCertificates=$syncCertificates, " +
                "timestamp=$timestamp, transmitTimes=$transmitTimes, user=$user, userKey=$userKey, " +
                "userPin=$userPin, uID=$uID, uIDHex=$uIDHex, version=$version, visible=$visible, " +
                "visualTemplateKey=$visualTemplateKey, walletCredentialSetting=$walletCredentialSetting, " +
                "windowsHelloCertificate=$windowsHelloCertificate, windowsHelloCompatible=$windowsHelloCompatible, " +
                "isdummycredential=$isdummycredential)"
    }

}
