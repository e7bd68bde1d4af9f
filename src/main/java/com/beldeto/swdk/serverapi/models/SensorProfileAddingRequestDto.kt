/*
 * Models the JSON body for adding a sensor profile, using kotlinx.serialization with
 * upper-snake-case keys set by each SerialName. Every property is nullable and defaults to null,
 * so callers fill in only the fields they need. With default Json settings, properties left at
 * their default are not encoded. The nested enums fix the allowed strings for the sensor type and
 * the self-update flag.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because kmsConfigurations is an Array, the generated equals and hashCode compare it by
 * reference, not by contents.
 */
@Serializable
data class SensorProfileAddingRequestDto (

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey        : Long? = null,

    @SerialName("DEVICE_TYPE"            )
    val deviceType               : Int? = null,

    @SerialName("SENSOR_PROFILE_NAME")
    val sensorProfileName        : String? = null,

    @SerialName("SENSOR_TYPE")
    val sensorType               : SensorType? = null,

    @SerialName("SHIPPING_ADDRESS")
    val shippingAddress          : String? = null,

    @SerialName("ALLOW_SELF_UPDATE")
    val allowSelfUpdate          : AllowSelfUpdate? = null,

    @SerialName("ALLOW_SEND_DEVICE_NUMBER")
    val allowSendDeviceNumber    : Boolean? = null,

    @SerialName("B_L_E_SELF_ENROLLMENT")
    val bLESelfEnrollment        : String? = null,

    @SerialName("CONFIGURATIONS")
    val configurations           : String? = null,

    @SerialName("KMS_CONFIGURATIONS")
    val kmsConfigurations        : Array<SensorProfileKmsConfigDto>? = null,

    @SerialName("LOCATION_CONFIGURATION")
    val locationConfiguration    : String? = null,

    @SerialName("PRIMARY_CONTACT_KEY")
    val primaryContactKey        : Long? = null,

    @SerialName("SECONDARY_CONTACT_KEY")
    val secondaryContactKey      : Long? = null,

    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey    : Long? = null,

    @SerialName("SENSOR_DESFIRE_CONFIGURATION")
    val sensorDesfireConfiguration: SensorDesfireConfigurationDto? = null,

    @SerialName("SENSOR_PROFILE_DESCRIPTION")
    val sensorProfileDescription : String? = null,

    @SerialName("VERIFICATION_KEY")
    val verificationKey          : KeyDTOReq? = null,

    @SerialName("WIFI_CONFIGURATIONS")
    val wifiConfigurations       : String? = null,

    @SerialName("WIFI_PROFILE_KEY")
    val wifiProfileKey           : Long? = null

) {
    // The SerialName decides the JSON text, while value is a separate copy. Each constant uses the
    // same string for both, so either one can serve as the wire form.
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

        /**
         * NotSet sends the literal "NOT_SET", which differs from leaving sensorType null.
         */
        @SerialName("NOT_SET")
        NotSet("NOT_SET"),

        @SerialName("PRINTER")
        Printer("PRINTER"),

        @SerialName("VIRTUAL_WALLETS")
        VirtualWallets("VIRTUAL_WALLETS"),

        @SerialName("WORKSTATION")
        Workstation("WORKSTATION")
    }

    // Self-update is sent as the one-letter strings "F" or "T", whereas allowSendDeviceNumber uses
    // a JSON boolean.
    @Serializable
    enum class AllowSelfUpdate(val value: String){
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T")
    }
}
