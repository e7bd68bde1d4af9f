/*
 * Describes one sensor profile as the server sends it, decoded with kotlinx.serialization by
 * matching upper-snake-case JSON keys to Kotlin properties. Building system, KMS, DESFire and
 * verification-key data are nested DTOs. Every property is nullable and defaults to null, so a key
 * missing from the payload decodes to null instead of failing. Two nested enums limit self-update
 * and sensor type to fixed strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys are matched by SerialName and not by position, so reordering constructor parameters does
 * not change decoding.
 */
@Serializable
data class SensorProfileResponseDto(
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("SENSOR_PROFILE_KEY")
    val sensorProfileKey: Long? = null,

    @SerialName("SENSOR_PROFILE_NAME")
    val sensorProfileName: String? = null,

    @SerialName("SENSOR_TYPE")
    val sensorType: SensorType? = null,

    @SerialName("SHIPPING_ADDRESS")
    val shippingAddress: String? = null,

    @SerialName("ALLOW_SELF_UPDATE")
    val allowSelfUpdate: AllowSelfUpdate? = null,

    @SerialName("ALLOW_SEND_DEVICE_NUMBER")
    val allowSendDeviceNumber: Boolean? = null,

    @SerialName("BUILDING_SYSTEM")
    val buildingSystem: IdentitySystemDto? = null,

    @SerialName("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment: String? = null,

    @SerialName("CONFIGURATIONS")
    val configurations: String? = null,

    @SerialName("IS_ASSIGNED_TO_SENSOR")
    val isAssignedToSensor: Boolean? = null,

    @SerialName("KMS_CONFIGURATIONS")
    val kmsConfigurations: Array<SensorProfileKmsConfigDto>? = null,

    @SerialName("LOCATION_CONFIGURATION")
    val locationConfiguration: String? = null,

    @SerialName("PRIMARY_CONTACT_KEY")
    val primaryContactKey: Long? = null,

    @SerialName("SECONDARY_CONTACT_KEY")
    val secondaryContactKey: Long? = null,

    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null,

    @SerialName("SENSOR_DESFIRE_CONFIGURATION")
    val sensorDesfireConfiguration: SensorDesfireConfigurationDto? = null,

    @SerialName("SENSOR_PROFILE_DESCRIPTION")
    val sensorProfileDescription: String? = null,

    @SerialName("VERIFICATION_KEY")
    val verificationKey: KeyDTORes? = null,

    @SerialName("WIFI_CONFIGURATIONS")
    val wifiConfigurations: String? = null,

    @SerialName("WIFI_PROFILE_KEY")
    val wifiProfileKey: Long? = null
) {
    // JSON matching uses each constant's SerialName. The value property repeats that string for
    // code that needs the raw text, so T decodes from "T" and T.value gives "T".
    @Serializable
    enum class AllowSelfUpdate(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T")
    }

    // Under default Json settings, a SENSOR_TYPE string not listed here makes decoding throw.
    // "NOT_SET" decodes to NotSet, which differs from a missing key, since a missing key leaves
    // sensorType null.
    @Serializable
    enum class SensorType(val value: String) {
        @SerialName("COMPUTER")
        Computer("COMPUTER"),

        @SerialName("DOOR")
        Door("DOOR"),

        @SerialName("DOOR_STRIKE")
        DoorStrike("DOOR_STRIKE"),

        @SerialName("DOOR_WITH_RELAY")
        DoorWithRelay("DOOR_WITH_RELAY"),

        @SerialName("ELEVATOR")
        Elevator("ELEVATOR"),

        @SerialName("GATE")
        Gate("GATE"),

        @SerialName("MEETING_SPACE")
        MeetingSpace("MEETING_SPACE"),

        @SerialName("NOT_SET")
        NotSet("NOT_SET"),

        @SerialName("PRINTER")
        Printer("PRINTER"),

        @SerialName("VIRTUAL_WALLETS")
        VirtualWallets("VIRTUAL_WALLETS"),

        @SerialName("WORKSTATION")
        Workstation("WORKSTATION")
    }
}
