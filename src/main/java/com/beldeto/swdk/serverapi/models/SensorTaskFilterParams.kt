/*
 * Holds optional filter criteria for querying sensor tasks, serialized with kotlinx.serialization
 * under the JSON keys given in each SerialName, mostly upper snake case with three camelCase keys
 * at the end. Every property defaults to null. Under the default Json configuration, properties
 * still equal to their default are left out of the output, so a caller sends only the filters it
 * sets. Nested enums limit some single-value fields to fixed strings, while the plural fields take
 * plain arrays.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As a data class with Array properties, its generated equals and hashCode compare those arrays by
 * reference, so two instances holding arrays with equal contents are not equal.
 */
@Serializable
data class SensorTaskFilterParams (
    @SerialName("ALLOW_EMERGENCY_ACCESS_WITH_KEYPAD")
    val allowEmergencyAccessWithKeypad: AllowEmergencyAccessWithKeypad? = null,

    @SerialName("BUILDING_MAP_KEY")
    val buildingMapKey: Long? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,

    @SerialName("DEVICE_NUMBER")
    val deviceNumber: Long? = null,

    @SerialName("HARDWARE_REVISION")
    val hardwareRevision: String? = null,

    @SerialName("HARDWARE_TYPES")
    val hardwareTypes: Array<Int>? = null,

    @SerialName("HASH_TAGS")
    val hashTags: Array<String>? = null,

    @SerialName("HOST_READER_VERSION")
    val hostReaderVersion: String? = null,

    @SerialName("LATITUDE")
    val latitude: Double? = null,

    @SerialName("LIMIT")
    val limit: Int? = null,

    @SerialName("LONGITUDE")
    val longitude: Double? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("NAMES")
    val names: Array<String>? = null,

    @SerialName("NOT_CURRENT_CONFIGURATION")
    val notCurrentConfiguration: Boolean? = null,

    @SerialName("ORDER")
    val order: String? = null,

    @SerialName("ORDER_BY")
    val orderBy: String? = null,

    @SerialName("RADIUS")
    val radius: Int? = null,

    @SerialName("READER_KEYS")
    val readerKeys: Array<Long>? = null,

    @SerialName("SENSOR_PROFILE_KEY")
    val sensorProfileKey: Long? = null,

    @SerialName("SENSOR_PROFILE_KEYS")
    val sensorProfileKeys: Array<Long>? = null,

    @SerialName("SENSOR_TASK_KEY")
    val sensorTaskKey: Long? = null,

    @SerialName("SENSOR_TYPE")
    val sensorType: SensorType? = null,

    @SerialName("SENSOR_TYPES")
    val sensorTypes: Array<String>? = null,

    @SerialName("SENSOR_VERSION")
    val sensorVersion: String? = null,

    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,

    @SerialName("START")
    val start: Int? = null,

    @SerialName("STATE")
    val state: State? = null,

    @SerialName("STATUS")
    val status: String? = null,

    @SerialName("STATUSES")
    val statuses: Array<String>? = null,

    @SerialName("WIFI_UPDATE_STATUS")
    val wifiUpdateStatus: WifiUpdateStatus? = null,

    @SerialName("actionType")
    val actiontype: Actiontype? = null,

    @SerialName("forExternalFilter")
    val forexternalfilter: Boolean? = null,

    @SerialName("forceFilterSensor")
    val forcefiltersensor: Boolean? = null
) {

    // Each constant's SerialName and its value carry the same string, so JSON text and value
    // agree; changing one without the other makes them differ. By default, decoding a string not
    // listed here throws.
    @Serializable
    enum class Actiontype(val value: String) {
        @SerialName("CERTS_MANAGEMENT") CertsManagement("CERTS_MANAGEMENT"),
        @SerialName("CHANGE_SENSOR_PROFILE") ChangeSensorProfile("CHANGE_SENSOR_PROFILE"),
        @SerialName("READER_CHECK") ReaderCheck("READER_CHECK"),
        @SerialName("REFRESH_CONFIGURATION") RefreshConfiguration("REFRESH_CONFIGURATION"),
        @SerialName("REFRESH_WIFI_CONFIGURATION") RefreshWifiConfiguration("REFRESH_WIFI_CONFIGURATION"),
        @SerialName("RESTART_UNIT") RestartUnit("RESTART_UNIT"),
        @SerialName("UPDATE_FIRMWARE") UpdateFirmware("UPDATE_FIRMWARE")
    }

    // Encodes this flag as the single letters F and T, not as a JSON boolean like the Boolean
    // properties of this class.
    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T")
    }

    // Constrains only the single sensorType property; sensorTypes is an Array of String, so its
    // entries are not checked against these constants.
    @Serializable
    enum class SensorType(val value: String) {
        @SerialName("COMPUTER") Computer("COMPUTER"),
        @SerialName("DOOR") Door("DOOR"),
        @SerialName("DOOR_STRIKE") DoorStrike("DOOR_STRIKE"),
        @SerialName("DOOR_WITH_RELAY") DoorWithRelay("DOOR_WITH_RELAY"),
        @SerialName("ELEVATOR") Elevator("ELEVATOR"),
        @SerialName("GATE") Gate("GATE"),
        @SerialName("MEETING_SPACE") MeetingSpace("MEETING_SPACE"),
        @SerialName("NOT_SET") NotSet("NOT_SET"),
        @SerialName("PRINTER") Printer("PRINTER"),
        @SerialName("VIRTUAL_WALLETS") VirtualWallets("VIRTUAL_WALLETS"),
        @SerialName("WORKSTATION") Workstation("WORKSTATION")
    }

    // Applies to the state property alone; status and statuses are free strings and are not
    // limited to these three values.
    @Serializable
    enum class State(val value: String) {
        @SerialName("APPLIED") Applied("APPLIED"),
        @SerialName("FAILED") Failed("FAILED"),
        @SerialName("PENDING") Pending("PENDING")
    }

    // Gives the four accepted strings for wifiUpdateStatus, with NONE as a real constant that is
    // encoded, unlike leaving the property null.
    @Serializable
    enum class WifiUpdateStatus(val value: String) {
        @SerialName("FAIL") Fail("FAIL"),
        @SerialName("NONE") None("NONE"),
        @SerialName("PASS") Pass("PASS"),
        @SerialName("PENDING_RENEWAL") PendingRenewal("PENDING_RENEWAL")
    }
}
