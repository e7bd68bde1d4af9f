package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reader (sensor) as the server describes it, with the fields that the sensor mapper reads and
 * writes; absent keys decode to null.
 */
@Serializable
data class SensorResponseDto(
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("ACTIVATION_DISTANCE")
    val activationDistance: Int? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("FRIENDLY_NAME")
    val friendlyName: String? = null,
    @SerialName("PRIMARY_CONTACT_KEY")
    val primaryContactKey: Long? = null,
    @SerialName("SECONDARY_CONTACT_KEY")
    val secondaryContactKey: Long? = null,
    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("TYPE")
    val type: String? = null,
    @SerialName("SENSOR_TYPE")
    val sensorType: SensorType? = null,
    @SerialName("HARDWARE_TYPE")
    val hardwareType: Int? = null,
    @SerialName("LAST_CONFIG_DATETIME")
    val lastConfigDatetime: Long? = null,
    @SerialName("B_L_E_VERSION")
    val BLEVersion: String? = null,
    @SerialName("POWER_STRENGTH")
    val powerStrength: String? = null,
    @SerialName("B_L_E_BOOTLOADER_VERSION")
    val BLEBootloaderVersion: String? = null,
    @SerialName("SECOND_CHIP_BOOTLOADER_VERSION")
    val secondChipBootloaderVersion: String? = null,
    @SerialName("MODULE_OUTPUT")
    val moduleOutput: Int? = null,
    @SerialName("B_L_E_PUSH_TO_OPEN")
    val BLEPushToOpen: BlePushToOpen? = null,
    @SerialName("TAP_IN_OUT_DISTANCE")
    val tapInOutDistance: Int? = null,
    @SerialName("B_L_E_MAC_ADDR")
    val BLEMacAddr: String? = null,
    @SerialName("WI_FI_VERSION")
    val wiFiVersion: String? = null,
    @SerialName("LEASHING_STATUS")
    val leashingStatus: String? = null,
    @SerialName("MIFARE_SECTORS_TO_READ")
    val mifareSectorsToRead: Int? = null,
    @SerialName("MAX_DAY_STORE_USER_PIN")
    val maxDayStoreUserPin: Int? = null,
    @SerialName("SECOND_CHIP_VERSION")
    val secondChipVersion: String? = null,
    @SerialName("DEVICE_SERIAL_NUMBER")
    val deviceSerialNumber: String? = null,
    @SerialName("ANTI_PASSBACK")
    val antiPassback: Double? = null,
    @SerialName("ANTENNA_MAC_ADDRESS")
    val antennaMacAddress: String? = null,
    @SerialName("WI_FI_MAC_ADDR")
    val wiFiMacAddr: String? = null,
    @SerialName("CONFIGURATIONS")
    val configurations: String? = null,
    @SerialName("WIFI_CONFIGURATIONS")
    val wifiConfigurations: String? = null,
    @SerialName("AUTH_TOKEN")
    val authToken: String? = null,
    @SerialName("POLLING_API")
    val pollingApi: String? = null,
    @SerialName("POLLING_INTERVAL_MS")
    val pollingIntervalMs: Long? = null,
    @SerialName("LOGO_USED")
    val logoUsed: String? = null,
    @SerialName("ALLOW_REQUEST_ACCESS")
    val allowRequestAccess: String? = null,
    @SerialName("DOMAIN")
    val domain: String? = null,
    @SerialName("S_A_B_R_KEY")
    val SABRKey: String? = null,
    @SerialName("B_L_E_SELF_ENROLLMENT")
    val BLESelfEnrollment: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("ALLOW_SEND_DEVICE_NUMBER")
    val allowSendDeviceNumber: Boolean? = null,
    @SerialName("DEVICE_NUMBER")
    val deviceNumber: Long? = null,
    @SerialName("ALLOW_SELF_UPDATE")
    val allowSelfUpdate: AllowSelfUpdate? = null,
    @SerialName("SENSOR_PROFILE_KEY")
    val sensorProfileKey: Long? = null,
    @SerialName("LOCATION_ALTITUDE")
    val locationAltitude: Double? = null,
    @SerialName("SENSOR_CONF_TEMPLATE_KEY")
    val sensorConfTemplateKey: Long? = null,
    @SerialName("CONFIG_PROCESS_UUID")
    val configProcessUuid: String? = null,
    @SerialName("LOCATION")
    val location: String? = null,
    @SerialName("LOCATION_INSTALLED")
    val locationInstalled: String? = null,
    @SerialName("REQUEST_OTP")
    val requestOtp: String? = null,
    @SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD")
    val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad? = null,
    @SerialName("JITTER_RANGE")
    val jitterRange: Int? = null,
    @SerialName("JITTER_SAMPLE")
    val jitterSample: Int? = null
) {
    @Serializable
    enum class BlePushToOpen(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    @Serializable
    enum class AllowSelfUpdate(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    @Serializable
    enum class SensorType(val value: String) {
        @SerialName("NOT_SET") NotSet("NOT_SET"),
        @SerialName("DOOR") Door("DOOR"),
        @SerialName("DOOR_WITH_RELAY") DoorWithRelay("DOOR_WITH_RELAY"),
        @SerialName("GATE") Gate("GATE"),
        @SerialName("COMPUTER") Computer("COMPUTER"),
        @SerialName("PRINTER") Printer("PRINTER"),
        @SerialName("ELEVATOR") Elevator("ELEVATOR"),
        @SerialName("WORKSTATION") Workstation("WORKSTATION"),
        @SerialName("VIRTUAL_WALLETS") VirtualWallets("VIRTUAL_WALLETS"),
        @SerialName("MEETING_SPACE") MeetingSpace("MEETING_SPACE"),
        @SerialName("DOOR_LOCK") DoorLock("DOOR_LOCK");
    }
}
