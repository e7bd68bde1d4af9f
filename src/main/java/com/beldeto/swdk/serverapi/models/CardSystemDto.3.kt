package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable

@Serializable
class CardSystemDto(

    val allowCustomerDeviceNumberAllocation: Boolean? = null,
    val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad? = null,
    val allowRequestAccess: String? = null,
    val androidHceManagement: AndroidHceManagementDto? = null,
    val appleAccessManagement: AppleAccessManagementDto? = null,
    val applicationId: String? = null,
    val appIdDiversificationScheme: Int? = null,
    val attestationCertificate: FidoAttestationCertificateDto? = null,
    val authKeys: Array<KeyDto>? = null,
    val autoGenerateWebProvisioningRequest: Boolean? = null,
    val aESKey: String? = null,
    val buildingSystem: BuildingSystemDto? = null,
    val buildingSystemKey: Long? = null,
    val bLESelfEnrollment: String? = null,
    val calculated: CalculatedDto? = null,
    val cardBacksideURL: String? = null,

    //Select card data model
    val cardDataModel: CardDataModel? = null,

    val cardDesign: String? = null,
    val cardFormatKey: Long? = null,
    val cardManagement: CardManagementDto? = null,
    val cardNumberAllocation: String? = null,
	val cardNumberRange: String? = null,
    val cardSystemKey: Long? = null,
    val cardSystemSequence: Long? = null,
    val cardURL: String? = null,
    val certificateAuthorityKey: Long? = null,
    val certificateAuthorityProfileKey: Long? = null,
    val certificateRenewal: String? = null,
    val companyKey: Long? = null,
    val copyAccessApplication: Boolean? = null,
    val credentialConfigUrl: String? = null,

    //Custom field data
    val custom: String? = null,

    val deleted: Long? = null,
    val description: String? = null,
    val desfireAppIds: DesfireAppIdsDto? = null,
    val desfireType: DesfireType? = null,
    val encKeys: Array<KeyDto>? = null,
    val extension: String? = null,
    val facility: String? = null,
    val genericCredentialFormatKey: Long? = null,
    val hasDesfireEmulation: Boolean? = null,

    //Build a DESFire file system on the card
    val hasDesfireFormat: Boolean? = null,

    val isoDfName: String? = null,
    val isDefaultAccessControl: Boolean? = null,
    val isDiversifiedAllKeys: Boolean? = null,
    val isGuest: String? = null,
    val keysetApp: Array<KeySetDto>? = null,
    val keysetLeaf: Array<KeySetDto>? = null,
    val keysetSign: Array<KeySetDto>? = null,
    val keyGenerationType: KeyGenerationType? = null,
    val linkedToSensorProfileKeys: Array<Long>? = null,
    val mifareCustom: String? = null,
    val modified: Long? = null,
    val modifier: String? = null,
    val name: String? = null,
    val objectId: String? = null,
    val readers: Array<ReaderDto>? = null,
    val referenceCardSystems: Array<NFCCardSystemResponse>? = null,
    val referenceCardSystemParameter: NFCCardSystemParamDto? = null,
    val referenceTransportChannels: Array<ReferenceTransportChannels>? = null,
    val selfEnrollmentDomains: String? = null,
    val selfEnrollmentSocials: String? = null,
    val signatureVerification: Boolean? = null,
    val sunAppConfig: String? = null,
    val sunAppData: String? = null,
    val transactionTimer: Int? = null,
    val transportChannel: TransportChannel? = null,
    val version: Int? = null,
    val windowsHelloCertificate: String? = null,
    val windowsHelloCompatible: String? = null
)
