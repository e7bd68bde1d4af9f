/*
 * Holds a certificate record for kotlinx.serialization, mapping upper-snake-case JSON keys to
 * nullable properties that default to null, so missing keys decode as null rather than failing.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CertificateManagementDto(
    @SerialName("CERT_SUBJECT_DN")
    val certSubjectDn: String? = null,
    @SerialName("CERT_TYPE")
    val certType: CertType? = null,
    @SerialName("EXPIRY_DATE")
    val expiryDate: Long? = null,
    @SerialName("IS_EXPIRED")
    val isExpired: Boolean? = null,
    @SerialName("REFER_OBJECT_KEY")
    val referObjectKey: Long? = null,
    @SerialName("REFER_OBJECT_VALUE")
    val referObjectValue: String? = null
) {
    @Serializable
    enum class CertType(val value: String) {
        @SerialName("APPLE_VAS_CERT") AppleVasCert("APPLE_VAS_CERT"),
        @SerialName("NIST_800_73_CERT") Nist80073Cert("NIST_800_73_CERT"),
        @SerialName("SENSOR_CONNECTIVITY_CERT") SensorConnectivityCert("SENSOR_CONNECTIVITY_CERT"),
        @SerialName("WIFI_CONNECTIVITY_PROFILE_CERT") WifiConnectivityProfileCert("WIFI_CONNECTIVITY_PROFILE_CERT")
    }
}
