/*
 * Request body for updating a sensor profile, encoded with kotlinx.serialization under
 * upper-snake-case JSON keys. Every property is nullable and defaults to null, so a caller can set
 * just the fields it means to send. Whether null fields are left out of the JSON depends on the
 * encodeDefaults and explicitNulls settings of the Json instance used.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SensorProfileUpdatingRequestDto(
    @SerialName("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment: String? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,

    @SerialName("SENSOR_TYPE")
    val sensorType: SensorType? = null,

    @SerialName("ALLOW_SELF_UPDATE")
    val allowSelfUpdate: AllowSelfUpdate? = null,

    @SerialName("ALLOW_SEND_DEVICE_NUMBER")
    val allowSendDeviceNumber: Boolean? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("CONFIGURATIONS_DATA")
    val configurationsData: String? = null,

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

    @SerialName("SENSOR_PROFILE_NAME")
    val sensorProfileName: String? = null,

    @SerialName("SHIPPING_ADDRESS")
    val shippingAddress: String? = null,

    @SerialName("VERIFICATION_KEY")
    val verificationKey: KeyDTOReq? = null,

    @SerialName("WIFI_CONFIGURATIONS")
    val wifiConfigurations: String? = null,

    @SerialName("WIFI_CONFIGURATIONS_DATA")
    @Contextual
    val wifiConfigurationsData: Any? = null,

    @SerialName("WIFI_PROFILE_KEY")
    val wifiProfileKey: Long? = null
) {
    // With no @SerialName on its entries, these constants are encoded by their names, which match
    // their value strings, for example T becomes "T".
    @Serializable
    enum class AllowSelfUpdate (val value: String){
        F("F"),
        T("T")
    }

    // Each entry's @SerialName and value carry the same wire string, so value can be used outside
    // serialization to get what the JSON holds, for example DoorStrike gives "DOOR_STRIKE".
    @Serializable
    enum class SensorType (val value: String){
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
