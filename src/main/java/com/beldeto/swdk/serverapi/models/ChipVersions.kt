package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Aggregate chip version information
 */

@Serializable
data class ChipVersions(
    @SerialName(value = "MASTER_BOOTLOADER_VERSION")
    val masterBootloaderVersion: String? = null,
    @SerialName(value = "MASTER_VERSION")
    val masterVersion: String? = null,
    @SerialName(value = "MCU_1_BOOTLOADER_VERSION")
    val mcu1BootloaderVersion: String? = null,
    @SerialName(value = "MCU_1_VERSION")
    val mcu1Version: String? = null,
    @SerialName(value = "MCU_2_BOOTLOADER_VERSION")
    val mcu2BootloaderVersion: String? = null,
    @SerialName(value = "MCU_2_VERSION")
    val mcu2Version: String? = null,
    @SerialName(value = "MCU_3_BOOTLOADER_VERSION")
    val mcu3BootloaderVersion: String? = null,
    @SerialName(value = "MCU_3_VERSION")
    val mcu3Version: String? = null,
    @SerialName(value = "MCU_4_BOOTLOADER_VERSION")
    val mcu4BootloaderVersion: String? = null,
    @SerialName(value = "MCU_4_VERSION")
    val mcu4Version: String? = null,
    @SerialName(value = "MCU_5_BOOTLOADER_VERSION")
    val mcu5BootloaderVersion: String? = null,
    @SerialName(value = "MCU_5_VERSION")
    val mcu5Version: String? = null,
    @SerialName(value = "MCU_6_BOOTLOADER_VERSION")
    val mcu6BootloaderVersion: String? = null,
    @SerialName(value = "MCU_6_VERSION")
    val mcu6Version: String? = null,
    @SerialName(value = "MCU_7_BOOTLOADER_VERSION")
    val mcu7BootloaderVersion: String? = null,
    @SerialName(value = "MCU_7_VERSION")
    val mcu7Version: String? = null,
    @SerialName(value = "WI_FI_BOOTLOADER_VERSION")
    val wiFiBootloaderVersion: String? = null,
    @SerialName(value = "WI_FI_VERSION")
    val wiFiVersion: String? = null,
    @SerialName(value = "masterVersionInfo")
    val masterversioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu1VersionInfo")
    val mcu1versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu2VersionInfo")
    val mcu2versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu3VersionInfo")
    val mcu3versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu4VersionInfo")
    val mcu4versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu5VersionInfo")
    val mcu5versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu6VersionInfo")
    val mcu6versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "mcu7VersionInfo")
    val mcu7versioninfo: ChipVersionInfo? = null,
    @SerialName(value = "noneBootloaderVersions")
    val nonebootloaderversions: Boolean? = null,
    @SerialName(value = "noneVersions")
    val noneversions: Boolean? = null,
    @SerialName(value = "wiFiVersionInfo")
    val wifiversioninfo: ChipVersionInfo? = null

)
