/*
 * Holds one reader-certificate report record for kotlinx.serialization, mapping upper-case
 * snake-case JSON keys onto Kotlin properties through @SerialName. Every property is nullable and
 * defaults to null, so a record missing any key still decodes, and callers must null-check each
 * field. The nested enums list the allowed strings for scope, state and status.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As a data class, its equality, hashCode and copy cover all fourteen properties.
 */
@Serializable
data class ReaderCertificateReportResponse (
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("EXPIRY_DATE")
    val expiryDate: Long? = null,

    @SerialName("INSTALLER")
    val installer: String? = null,

    @SerialName("INSTALLER_KEY")
    val installerKey: Long? = null,

    @SerialName("IP_ADDRESS")
    val ipAddress: String? = null,

    @SerialName("READER_CERTIFICATE_KEY")
    val readerCertificateKey: Long? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null,

    @SerialName("READER_LAST_SEE_TIME")
    val readerLastSeeTime: Long? = null,

    @SerialName("READER_NAME")
    val readerName: String? = null,

    @SerialName("SCOPE")
    val scope: Scope? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,

    @SerialName("STATE")
    val state: State? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("WIFI_PROFILE_SETTINGS_KEY")
    val wifiProfileSettingsKey: Long? = null
) {
    @Serializable
    enum class Scope(val value: String) {
        @SerialName("WIFI_PROFILE_CUSTOMER_DEVICE_CA") WifiProfileCustomerDeviceCa("WIFI_PROFILE_CUSTOMER_DEVICE_CA"),
        @SerialName("WIFI_PROFILE_GENERATE_FROM_DEVICE_CA") WifiProfileGenerateFromDeviceCa("WIFI_PROFILE_GENERATE_FROM_DEVICE_CA"),
        @SerialName("WIFI_PROFILE_GET_FROM_CERT_POOL") WifiProfileGetFromCertPool("WIFI_PROFILE_GET_FROM_CERT_POOL"),
        @SerialName("WIFI_PROFILE_UPLOAD") WifiProfileUpload("WIFI_PROFILE_UPLOAD");
    }

    @Serializable
    enum class State(val value: String) {
        @SerialName("ACTIVE") Active("ACTIVE"),
        @SerialName("CHECK_IN_MORE_THAN_A_DAY") CheckInMoreThanADay("CHECK_IN_MORE_THAN_A_DAY"),

        @SerialName("EXPIRED") Expired("EXPIRED"),
        @SerialName("NEARING_EXPIRATION") NearingExpiration("NEARING_EXPIRATION"),

        @SerialName("SENSOR_DELETED") SensorDeleted("SENSOR_DELETED"),
        @SerialName("SENSOR_RESET") SensorReset("SENSOR_RESET");
    }

    @Serializable
    enum class Status(val value: String) {
        @SerialName("DISCONTINUED") Discontinued("DISCONTINUED"),
        @SerialName("INACTIVE") Inactive("INACTIVE"),
        @SerialName("ISSUED") Issued("ISSUED");
    }
}
