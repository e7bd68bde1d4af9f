/*
 * Describes a command request payload that kotlinx.serialization maps to and from JSON objects
 * with upper-snake-case keys, such as "BLE_MAC_ADDRESS". Every property is nullable and defaults
 * to null, so a request can be built or decoded with any subset of keys. The three nested enums
 * fix the accepted strings for their fields through @SerialName, and each constant also keeps the
 * same string in value for code that needs it outside serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName on each property, not the Kotlin name, sets the JSON key, so renaming a property
 * is safe but changing a SerialName changes the wire format. A missing key decodes to null.
 * Because data is an Array, the generated equals and hashCode compare it by reference, so two
 * requests holding equal strings in separate arrays are not equal.
 */
@Serializable
data class SabreCmdRequest(
    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,
    @SerialName("COMMAND")
    val command: String? = null,
    @SerialName("DATA")
    val `data`: Array<String>? = null,
    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,
    @SerialName("ALLOW_SEND_DEVICE_NUMBER")
    val allowSendDeviceNumber: Boolean? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("CONFIG_SUPPORT_TAGS")
    val configSupportTags: String? = null,
    @SerialName("CONFIG_TYPE")
    val configType: ConfigType? = null,
    @SerialName("DESFIRE_SESSION")
    val desfireSession: String? = null,
    @SerialName("DEVICE_NUMBER")
    val deviceNumber: Long? = null,
    @SerialName("ECO_BADGE_SERIAL_NUMBER")
    val ecoBadgeSerialNumber: String? = null,
    @SerialName("ENABLE_LED")
    val enableLed: Boolean? = null,
    @SerialName("FW_BUILD_NUMBER")
    val fwBuildNumber: String? = null,
    @SerialName("LED_CONNECTED_STATE")
    val ledConnectedState: LedConnectedState? = null,
    @SerialName("LED_POWER_STATE")
    val ledPowerState: LedPowerState? = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS")
    val originalWifiMacAddress: String? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("SABRE_NAME")
    val sabreName: String? = null,
    @SerialName("SENSOR_PROFILE_KEY")
    val sensorProfileKey: Long? = null,
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
    @SerialName("WIFI_CONFIG_SUPPORT_TAGS")
    val wifiConfigSupportTags: String? = null,
    @SerialName("WIFI_PROFILE_KEY")
    val wifiProfileKey: Long? = null
) {
    // With default Json settings, decoding a CONFIG_TYPE string that matches none of these
    // SerialNames throws a SerializationException rather than yielding null.
    @Serializable
    enum class ConfigType(val value: String) {
        @SerialName(value = "CustomOSDP")
        Customosdp("CustomOSDP"),
        @SerialName(value = "IotSensorUsbReader")
        Iotsensorusbreader("IotSensorUsbReader"),
        @SerialName(value = "NewReader")
        Newreader("NewReader"),
        @SerialName(value = "NewReaderAutoDis")
        Newreaderautodis("NewReaderAutoDis"),
        @SerialName(value = "NewReaderTxPower")
        Newreadertxpower("NewReaderTxPower"),
        @SerialName(value = "NewReaderTxPowerAutoDis")
        Newreadertxpowerautodis("NewReaderTxPowerAutoDis"),
        @SerialName(value = "OldReader")
        Oldreader("OldReader"),
        @SerialName(value = "OldReaderAutoDis")
        Oldreaderautodis("OldReaderAutoDis"),
        @SerialName(value = "OldReaderTxPower")
        Oldreadertxpower("OldReaderTxPower"),
        @SerialName(value = "OldReaderTxPowerAutoDis")
        Oldreadertxpowerautodis("OldReaderTxPowerAutoDis"),
        @SerialName(value = "OneCommandIotSensor")
        Onecommandiotsensor("OneCommandIotSensor"),
        @SerialName(value = "OneCommandNewReader")
        Onecommandnewreader("OneCommandNewReader"),
        @SerialName(value = "OneCommandOldReader")
        Onecommandoldreader("OneCommandOldReader"),
        @SerialName(value = "PowerCycleRModule")
        Powercyclermodule("PowerCycleRModule"),
        @SerialName(value = "Reboot")
        Reboot("Reboot"),
        @SerialName(value = "ResetStock")
        Resetstock("ResetStock"),
        @SerialName(value = "RestartHidReader")
        Restarthidreader("RestartHidReader"),
        @SerialName(value = "SystemConfig")
        Systemconfig("SystemConfig"),
        /**
         * The SerialName is the exact string "Unknow"; changing it would change what this constant
         * sends and which input it accepts.
         */
        @SerialName(value = "Unknow")
        Unknow("Unknow"),
        @SerialName(value = "UpdateLEDInfo")
        Updateledinfo("UpdateLEDInfo"),
        @SerialName(value = "UpdateOSDP")
        Updateosdp("UpdateOSDP");
    }

    // Shares its six wire strings with LedPowerState, but the two are separate types, so a value
    // of one cannot be assigned to the other's field without mapping, for example through value.
    @Serializable
    enum class LedConnectedState(val value: String) {
        @SerialName(value = "BLUE")
        Blue("BLUE"),
        @SerialName(value = "DEFAULT")
        Default("DEFAULT"),
        @SerialName(value = "GREEN")
        Green("GREEN"),
        @SerialName(value = "NONE")
        None("NONE"),
        @SerialName(value = "OFF")
        Off("OFF"),
        @SerialName(value = "RED")
        Red("RED");
    }

    // Typed separately from LedConnectedState so that the LED_POWER_STATE and LED_CONNECTED_STATE
    // fields cannot be swapped by mistake, even though both take the same strings.
    @Serializable
    enum class LedPowerState(val value: String) {
        @SerialName(value = "BLUE")
        Blue("BLUE"),
        @SerialName(value = "DEFAULT")
        Default("DEFAULT"),
        @SerialName(value = "GREEN")
        Green("GREEN"),
        @SerialName(value = "NONE")
        None("NONE"),
        @SerialName(value = "OFF")
        Off("OFF"),
        @SerialName(value = "RED")
        Red("RED");
    }
}
