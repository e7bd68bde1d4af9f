/*
 * Holds firmware compatibility data for kotlinx.serialization, mapping upper-case keys to
 * properties; every field is nullable and defaults to null, so a missing key decodes as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareCompatibleInfo(
    @SerialName("FIRMWARE_KEY")
    val firmwareKey: Long? = null,
    @SerialName("INCOMPATIBLE_BOOTLOADER_INFO_LIST")
    val incompatibleBootloaderInfoList: Array<IncompatibleBootloaderInfo>? = null,
    @SerialName("IS_BOOTLOADER_COMPATIBLE")
    val isBootloaderCompatible: Boolean? = null,
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    @SerialName("TARGET_S_O_C")
    val targetSOC: TargetSOC? = null
) {
    /**
     * Constants are encoded by their SerialName, which matches each value string, so Sa reads and
     * writes as "SA".
     */
    @Serializable
    enum class TargetSOC(val value: String) {
        @SerialName("A")
        A("A"),

        @SerialName("C")
        C("C"),

        @SerialName("E")
        E("E"),

        @SerialName("S")
        S("S"),

        @SerialName("SA")
        Sa("SA")
    }
}
