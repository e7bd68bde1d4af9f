package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Nested enum types carry their wire values for serialization.
@Serializable
data class BuildingAccessDto(
    @SerialName("entityId") val entityId: String? = null,
    @SerialName("accessName") val accessName: String? = null,
    @SerialName("licenseAgreementStatus") val licenseAgreementStatus: LicenseAgreementStatus? = null,
    @SerialName("scanningStatus") val scanningStatus: ScanningStatus? = null,
    @SerialName("leashingV3Status") val leashingV3Status: LeashingV3Status? = null,
    @SerialName("dateApproved") val dateApproved: String? = null,
    @SerialName("referenceTransportChannels") val referenceTransportChannels: List<ReferenceTransportChannels>? = null,
) {
    @Serializable
    enum class GenerateType(val value: String) {
        @SerialName("CD") Cd("CD"),
        @SerialName("URL_DOWNLOAD") UrlDownload("URL_DOWNLOAD"),
    }

    @Serializable
    enum class LicenseAgreementStatus(val value: String) {
        @SerialName("APPROVE") Approve("APPROVE"),
        @SerialName("DECLINE") Decline("DECLINE"),
        @SerialName("PENDING") Pending("PENDING"),
    }

    @Serializable
    enum class ScanningStatus(val value: String) {
        /**
         * The wire strings are single letters and are matched case-sensitively.
         */
        @SerialName("F") F("F"),
        @SerialName("T") T("T"),
    }

    @Serializable
    enum class LeashingV3Status(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T"),
    }

    @Serializable
    enum class ReferenceTransportChannels(val value: String) {
        /**
         * A server string not listed here makes kotlinx.serialization reject the whole DTO, unless
         * the Json instance coerces unknown values to the null default.
         */
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE"),
    }
}
