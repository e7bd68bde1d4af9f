/*
 * Defines a kotlinx.serialization model for a request body whose JSON keys are upper-snake names,
 * each mapped by @SerialName to a camelCase property. Every property is nullable and defaults to
 * null, so a caller can build or decode any subset of fields. With a default Json instance,
 * properties left at their null default are omitted when encoding, and keys missing from input
 * decode as null. Three nested enums fix the allowed strings for CONFIG_TYPE and the two LED state
 * fields, and in each constant the @SerialName and the value field hold the same string.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SabreCmdCheckRequest ( 

    @SerialName("BLE_MAC_ADDRESS"            ) val bleMacAddress           : String?               = null,
    @SerialName("DATA"                       ) val data                    : Array<String>?        = null,
    @SerialName("DEVICE_TYPE"                ) val deviceType              : Int?                  = null,
    @SerialName("ALLOW_SEND_DEVICE_NUMBER"   ) val allowSendDeviceNumber   : Boolean?              = null,
    @SerialName("CARD_SYSTEM_KEY"            ) val cardSystemKey           : Long?                  = null,
    @SerialName("CONFIG_SUPPORT_TAGS"        ) val configSupportTags       : String?               = null,
    @SerialName("CONFIG_TYPE"                ) val configType              : ConfigType?           = null,
    @SerialName("DEVICE_NUMBER"              ) val deviceNumber            : Long?                  = null,
    @SerialName("ECO_BADGE_SERIAL_NUMBER"    ) val ecoBadgeSerialNumber    : String?               = null,
    @SerialName("ENABLE_LED"                 ) val enableLed               : Boolean?              = null,
    @SerialName("FW_BUILD_NUMBER"            ) val fwBuildNumber           : String?               = null,
    @SerialName("LED_CONNECTED_STATE"        ) val ledConnectedState       : LedConnectedState?    = null,
    @SerialName("LED_POWER_STATE"            ) val ledPowerState           : LedPowerState?        = null,
    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS"  ) val originalWifiMacAddress  : String?               = null,
    @SerialName("READER_KEY"                 ) val readerKey               : Long?                 = null,
    @SerialName("SABRE_NAME"                 ) val sabreName               : String?               = null,
    @SerialName("SENSOR_PROFILE_KEY"         ) val sensorProfileKey        : Long?                 = null,
    @SerialName("SERIAL_NUMBER"              ) val serialNumber            : String?               = null,
    @SerialName("WIFI_CONFIG_SUPPORT_TAGS"   ) val wifiConfigSupportTags   : String?               = null,
    @SerialName("WIFI_PROFILE_KEY"           ) val wifiProfileKey          : Long?                  = null

) {
    // Decoding a CONFIG_TYPE string that matches no @SerialName throws SerializationException
    // under default Json settings, so adding a server value means adding a constant here. The
    // value field gives the wire string without going through a serializer.
    @Serializable
    enum class ConfigType(val value: String) {
        @SerialName("CustomOSDP") Customosdp("CustomOSDP"),
        @SerialName("IotSensorUsbReader") Iotsensorusbreader("IotSensorUsbReader"),
        @SerialName("NewReader") Newreader("NewReader"),
        @SerialName("NewReaderAutoDis") Newreaderautodis("NewReaderAutoDis"),
        @SerialName("NewReaderTxPower") Newreadertxpower("NewReaderTxPower"),
        @SerialName("NewReaderTxPowerAutoDis") Newreadertxpowerautodis("NewReaderTxPowerAutoDis"),
        @SerialName("OldReader") Oldreader("OldReader"),
        @SerialName("OldReaderAutoDis") Oldreaderautodis("OldReaderAutoDis"),
        @SerialName("OldReaderTxPower") Oldreadertxpower("OldReaderTxPower"),
        @SerialName("OldReaderTxPowerAutoDis") Oldreadertxpowerautodis("OldReaderTxPowerAutoDis"),
        @SerialName("OneCommandIotSensor") Onecommandiotsensor("OneCommandIotSensor"),
        @SerialName("OneCommandNewReader") Onecommandnewreader("OneCommandNewReader"),
        @SerialName("OneCommandOldReader") Onecommandoldreader("OneCommandOldReader"),
        @SerialName("PowerCycleRModule") Powercyclermodule("PowerCycleRModule"),
        @SerialName("Reboot") Reboot("Reboot"),
        @SerialName("ResetStock") Resetstock("ResetStock"),
        @SerialName("RestartHidReader") Restarthidreader("RestartHidReader"),
        @SerialName("SystemConfig") Systemconfig("SystemConfig"),
        @SerialName("Unknow") Unknow("Unknow"),
        @SerialName("UpdateLEDInfo") Updateledinfo("UpdateLEDInfo"),
        @SerialName("UpdateOSDP") Updateosdp("UpdateOSDP")
    }

    // LedConnectedState and LedPowerState have the same six constants but are separate types.
    // Converting between them needs a lookup by name, for example
    // LedPowerState.valueOf(LedConnectedState.Red.name), which gives LedPowerState.Red.
    @Serializable
    enum class LedConnectedState(val value: String) {
        /**
         * The wire strings are fully upper-case (BLUE), while the Kotlin names are capitalised
         * (Blue).
         */
        @SerialName("BLUE") Blue("BLUE"),
        @SerialName("DEFAULT") Default("DEFAULT"),
        @SerialName("GREEN") Green("GREEN"),
        @SerialName("NONE") None("NONE"),
        @SerialName("OFF") Off("OFF"),
        @SerialName("RED") Red("RED")
    }


    // Any change to these constants should be mirrored in LedConnectedState so that name-based
    // conversion between the two enums keeps working.
    @Serializable
    enum class LedPowerState(val value: String) {
        @SerialName("BLUE") Blue("BLUE"),
        @SerialName("DEFAULT") Default("DEFAULT"),
        @SerialName("GREEN") Green("GREEN"),
        @SerialName("NONE") None("NONE"),
        @SerialName("OFF") Off("OFF"),
        @SerialName("RED") Red("RED")
    }

}
