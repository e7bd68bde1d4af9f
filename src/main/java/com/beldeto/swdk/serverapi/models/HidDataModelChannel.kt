/*
 * Describes one channel in a JSON payload whose keys are upper snake case, mapped to Kotlin
 * properties by SerialName. Every property is nullable and defaults to null, so a missing key
 * decodes as null rather than failing. The channel name decodes into the nested enum. numberOfApps
 * is decoded on its own and is not computed from the apps array.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HidDataModelChannel(
    @SerialName("APPS")
    val apps: Array<com.beldeto.swdk.serverapi.models.HidDataModelApp>? = null,
    @SerialName("CHANNEL_NAME")
    val channelName: com.beldeto.swdk.serverapi.models.HidDataModelChannel.ChannelName? = null,
    @SerialName("CHANNEL_TYPE")
    val channelType: String? = null,
    @SerialName("NUMBER_OF_APPS")
    val numberOfApps: Int? = null,
) {
    /**
     * Each entry's SerialName and value hold the same text: the serializer uses SerialName, and
     * value gives code the wire string directly. With default Json settings, a name outside this
     * list makes decoding fail.
     */
    @Suppress("EnumEntryName")
    @Serializable
    enum class ChannelName(val value: String) {
        @SerialName("APDU_OVER_BLE")
        ApduOverBle("APDU_OVER_BLE"),

        @SerialName("ASK")
        Ask("ASK"),

        @SerialName("CONTACT_T0T1")
        ContactT0t1("CONTACT_T0T1"),

        @SerialName("FELICA_OCTOC")
        FelicaOctoc("FELICA_OCTOC"),

        @SerialName("FSK")
        Fsk("FSK"),

        @SerialName("ISO_14443A")
        Iso14443a("ISO_14443A"),

        @SerialName("ISO_15693")
        Iso15693("ISO_15693"),

        @SerialName("KEYPAD_APP")
        KeypadApp("KEYPAD_APP"),

        @SerialName("MAG_STRIPE")
        MagStripe("MAG_STRIPE"),

        @SerialName("MODULATION_HITAG")
        ModulationHitag("MODULATION_HITAG"),

        @SerialName("PICO_14443B")
        Pico14443b("PICO_14443B"),

        @SerialName("PSK")
        Psk("PSK")
    }
}
