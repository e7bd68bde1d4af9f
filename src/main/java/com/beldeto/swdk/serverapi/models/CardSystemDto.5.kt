package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardSystemDto(
    @SerialName("AllowCustomerDeviceNumberAllocation")
    val allowCustomerDeviceNumberAllocation: Boolean?,
    @SerialName("AllowEmergencyAccessWithKeypad")
    val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad?,
    @SerialName("AllowRequestAccess")
    val allowRequestAccess: String?,
    @SerialName("AndroidHCEManagement")
    val androidHceManagement: AndroidHceManagementDto?,
    @SerialName("AppleAccessManagement")
    val appleAccessManagement: AppleAccessManagementDto?,
    @SerialName("ApplicationId")
    val applicationId: String?,
    @SerialName("AppIDDiversificationScheme")
    val appIdDiversificationScheme: Int?,
    @SerialName("AttestationCertificate")
    val attestationCertificate: FidoAttestationCertificateDto?,
    @SerialName("AuthKeys")
    val authKeys: Array<KeyDto>?,
    @SerialName("AutoGenerateWebProvisioningRequest")
    val autoGenerateWebProvisioningRequest: Boolean?,
    @SerialName("AESKey")
    val aESKey: String?,
    @SerialName("BuildingSystem")
    val buildingSystem: BuildingSystemDto?,
    @SerialName("BuildingSystemKey")
    val buildingSystemKey: Long?,
    @SerialName("BLESelfEnrollment")
    val bLESelfEnrollment: String?,
    @SerialName("Calculated")
    val calculated: CalculatedDto?,
    @SerialName("CardBacksideURL")
    val cardBacksideURL: String?,
    @SerialName("CardDataModel")
    val cardDataModel: CardDataModel?,
    @SerialName("CardDesign")
    val cardDesign: String?,
    @SerialName("CardFormatKey")
    val cardFormatKey: Long?,
    @SerialName("CardManagement")
    val cardManagement: CardManagementDto?,
    @SerialName("CardNumberAllocation")
    val cardNumberAllocation: String?,
    @SerialName("CardNumberRange")
    val cardNumberRange: String?,
    @SerialName("CardSystemKey")
    val cardSystemKey: Long?,
    @SerialName("CardSystemSequence")
    val cardSystemSequence: Long?,
    @SerialName("CardURL")
    val cardURL: String?,
    @SerialName("CertificateAuthorityKey")
    val certificateAuthorityKey: Long?,
    @SerialName("CertificateAuthorityProfileKey")
    val certificateAuthorityProfileKey: Long?,
    @SerialName("CertificateRenewal")
    val certificateRenewal: String?,
    @SerialName("CompanyKey")
    val companyKey: Long?,
    @SerialName("CopyAccessApplication")
    val copyAccessApplication: Boolean?,
    @SerialName("CredentialConfigUrl")
    val credentialConfigUrl: String?,
    @SerialName("Custom")
    val custom: String?,
    @SerialName("Deleted")
    val deleted: Long?,
    @SerialName("Description")
    val description: String?,
    @SerialName("DESFireAppIds")
    val desfireAppIds: DesfireAppIdsDto?,
    @SerialName("DESFireType")
    val desfireType: DesfireType?,
    @SerialName("EncKeys")
    val encKeys: Array<KeyDto>?,
    @SerialName("Extension")
    val extension: String?,
    @SerialName("Facility")
    val facility: String?,
    @SerialName("GenericCredentialFormatKey")
    val genericCredentialFormatKey: Long?,
    @SerialName("HasDESFireEmulation")
    val hasDesfireEmulation: Boolean?,
    @SerialName("HasDESFireFormat")
    val hasDesfireFormat: Boolean?,
    @SerialName("ISODifName")
    val isoDfName: String?,
    @SerialName("IsDefaultAccessControl")
    val isDefaultAccessControl: Boolean?,
    @SerialName("IsDiversifiedAllKeys")
    val isDiversifiedAllKeys: Boolean?,
    @SerialName("IsGuest")
    val isGuest: String?,
    @SerialName("KeysetApp")
    val keysetApp: Array<KeySetDto>?,
    @SerialName("KeysetLeaf")
    val keysetLeaf: Array<KeySetDto>?,
    @SerialName("KeysetSign")
    val keysetSign: Array<KeySetDto>?,
    @SerialName("KeyGenerationType")
    val keyGenerationType: KeyGenerationType?,
    @SerialName("LinkedToSensorProfileKeys")
    val linkedToSensorProfileKeys: Array<Long>?,
    @SerialName("MIFAREcustom")
    val mifareCustom: String?,
    @SerialName("Modified")
    val modified: Long?,
    @SerialName("Modifier")
    val modifier: String?,
    @SerialName("Name")
    val name: String?,
    @SerialName("ObjectID")
    val objectId: String?,
    @SerialName("Readers")
    val readers: Array<ReaderDto>?,
    @SerialName("ReferenceCardSystems")
    val referenceCardSystems: Array<NFCCardSystemResponse>?,
    @SerialName("ReferenceCardSystemParameter")
    val referenceCardSystemParameter: NFCCardSystemParamDto?,
    @SerialName("ReferenceTransportChannels")
    val referenceTransportChannels: Array<ReferenceTransportChannels>?,
    @SerialName("SelfEnrollmentDomains")
    val selfEnrollmentDomains: String?,
    @SerialName("SelfEnrollmentSocials")
    val selfEnrollmentSocials: String?,
    @SerialName("SignatureVerification")
    val signatureVerification: Boolean?,
    @SerialName("SunAppConfig")
    val sunAppConfig: String?,
    @SerialName("SunAppData")
    val sunAppData: String?,
    @SerialName("TransactionTimer")
    val transactionTimer: Int?,
    @SerialName("TransportChannel")
    val transportChannel: TransportChannel?,
    @SerialName("Version")
    val version: Int?,
    @SerialName("WindowsHelloCertificate")
    val windowsHelloCertificate: String?,
    @SerialName("WindowsHelloCompatible")
    val windowsHelloCompatible: String?
) {

    // Arrays contribute by content; null properties contribute 0.
    override fun hashCode(): Int {
        // On a nullable receiver, hashCode() resolves to Kotlin's Any?.hashCode(), which returns 0
        // for null. This matches the ?: 0 form used below, and the desfireType, keyGenerationType
        // and transportChannel lines rely on the same.
        var result = allowCustomerDeviceNumberAllocation.hashCode()
        // Each step multiplies the running value by 31 and adds the next property, so the order of
        // these lines fixes the result, and Int overflow wraps silently. For two properties
        // hashing to 1 and 2, the result is 31*1+2 = 33, or 31*2+1 = 63 if swapped. A property
        // added to the constructor has no effect on the hash unless a line is added here.
        result = 31 * result + allowEmergencyAccessWithKeypad.hashCode()
        result = 31 * result + (allowRequestAccess?.hashCode() ?: 0)
        result = 31 * result + (androidHceManagement?.hashCode() ?: 0)
        result = 31 * result + (appleAccessManagement?.hashCode() ?: 0)
        result = 31 * result + (applicationId?.hashCode() ?: 0)
        // An Int hashes to its own value, so adding it directly gives the same result as
        // hashCode(); a value of 7 contributes 7.
        result = 31 * result + (appIdDiversificationScheme ?: 0)
        result = 31 * result + (attestationCertificate?.hashCode() ?: 0)
        // contentHashCode combines the elements' own hashCode values, so separate arrays holding
        // equal elements hash alike, whereas an array's plain hashCode() is identity-based. It is
        // shallow: arrays nested inside the elements go through those elements' hashCode.
        result = 31 * result + (authKeys?.contentHashCode() ?: 0)
        // Boolean uses Java's hash, so true gives 1231 and false gives 1237.
        result = 31 * result + (autoGenerateWebProvisioningRequest?.hashCode() ?: 0)
        result = 31 * result + (aESKey?.hashCode() ?: 0)
        result = 31 * result + (buildingSystem?.hashCode() ?: 0)
        // A Long hashes as its low and high 32 bits XORed together, so 4294967296L (2^32) and 1L
        // both give 1.
        result = 31 * result + (buildingSystemKey?.hashCode() ?: 0)
        result = 31 * result + (bLESelfEnrollment?.hashCode() ?: 0)
        result = 31 * result + (calculated?.hashCode() ?: 0)
        result = 31 * result + (cardBacksideURL?.hashCode() ?: 0)
        result = 31 * result + (cardDataModel?.hashCode() ?: 0)
        result = 31 * result + (cardDesign?.hashCode() ?: 0)
        result = 31 * result + (cardFormatKey?.hashCode() ?: 0)
        result = 31 * result + (cardManagement?.hashCode() ?: 0)
        result = 31 * result + (cardNumberAllocation?.hashCode() ?: 0)
        result = 31 * result + (cardNumberRange?.hashCode() ?: 0)
        result = 31 * result + (cardSystemKey?.hashCode() ?: 0)
        result = 31 * result + (cardSystemSequence?.hashCode() ?: 0)
        result = 31 * result + (cardURL?.hashCode() ?: 0)
        result = 31 * result + (certificateAuthorityKey?.hashCode() ?: 0)
        result = 31 * result + (certificateAuthorityProfileKey?.hashCode() ?: 0)
        result = 31 * result + (certificateRenewal?.hashCode() ?: 0)
        result = 31 * result + (companyKey?.hashCode() ?: 0)
        result = 31 * result + (copyAccessApplication?.hashCode() ?: 0)
        result = 31 * result + (credentialConfigUrl?.hashCode() ?: 0)
        result = 31 * result + (custom?.hashCode() ?: 0)
        result = 31 * result + (deleted?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (desfireAppIds?.hashCode() ?: 0)
        result = 31 * result + desfireType.hashCode()
        result = 31 * result + (encKeys?.contentHashCode() ?: 0)
        result = 31 * result + (extension?.hashCode() ?: 0)
        result = 31 * result + (facility?.hashCode() ?: 0)
        result = 31 * result + (genericCredentialFormatKey?.hashCode() ?: 0)
        result = 31 * result + (hasDesfireEmulation?.hashCode() ?: 0)
        result = 31 * result + (hasDesfireFormat?.hashCode() ?: 0)
        result = 31 * result + (isoDfName?.hashCode() ?: 0)
        result = 31 * result + (isDefaultAccessControl?.hashCode() ?: 0)
        result = 31 * result + (isDiversifiedAllKeys?.hashCode() ?: 0)
        result = 31 * result + (isGuest?.hashCode() ?: 0)
        result = 31 * result + (keysetApp?.contentHashCode() ?: 0)
        result = 31 * result + (keysetLeaf?.contentHashCode() ?: 0)
        result = 31 * result + (keysetSign?.contentHashCode() ?: 0)
        result = 31 * result + keyGenerationType.hashCode()
        // The elements are boxed Long values, each hashed as described for buildingSystemKey.
        result = 31 * result + (linkedToSensorProfileKeys?.contentHashCode() ?: 0)
        result = 31 * result + (mifareCustom?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (modifier?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (objectId?.hashCode() ?: 0)
        result = 31 * result + (readers?.contentHashCode() ?: 0)
        result = 31 * result + (referenceCardSystems?.contentHashCode() ?: 0)
        result = 31 * result + (referenceCardSystemParameter?.hashCode() ?: 0)
        result = 31 * result + (referenceTransportChannels?.contentHashCode() ?: 0)
        result = 31 * result + (selfEnrollmentDomains?.hashCode() ?: 0)
        result = 31 * result + (selfEnrollmentSocials?.hashCode() ?: 0)
        result = 31 * result + (signatureVerification?.hashCode() ?: 0)
        result = 31 * result + (sunAppConfig?.hashCode() ?: 0)
        result = 31 * result + (sunAppData?.hashCode() ?: 0)
        result = 31 * result + (transactionTimer ?: 0)
        result = 31 * result + transportChannel.hashCode()
        result = 31 * result + (version ?: 0)
        result = 31 * result + (windowsHelloCertificate?.hashCode() ?: 0)
        result = 31 * result + (windowsHelloCompatible?.hashCode() ?: 0)
        return result
    }
}
