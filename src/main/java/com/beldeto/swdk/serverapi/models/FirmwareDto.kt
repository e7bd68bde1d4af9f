/*
 * Describes one firmware record as the server sends it, for decoding and encoding with
 * kotlinx.serialization. Each JSON key is bound to a property by its @SerialName, so Kotlin names
 * can change without changing the wire format. Most keys are upper snake case, and the last two
 * are camel case. Flag-like fields decode into small enums whose constants are "F" and "T". A
 * record can embed whole compatible hardware, company and required-firmware objects, next to
 * arrays of plain Long keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareDto(

    @SerialName("ALLOW_DELIVERY_VIA_WIFI")
    val allowDeliveryViaWifi: AllowDeliveryViaWifi? = null,

    @SerialName("APPROVED_KEY")
    val approvedKey: Long? = null,

    @SerialName("AUTO_DELIVERY_VIA_WIFI")
    val autoDeliveryViaWifi: AutoDeliveryViaWifi? = null,
    @SerialName("A_E_S_KEY")
    val aESKey: String? = null,
    @SerialName("BOOTLOADER_VERSION")
    val bootloaderVersion: String? = null,

    @SerialName("COMPATIBLE_HARDWARES")
    val compatibleHardwares: Array<HardwareDto>? = null,

    @SerialName("COMPATIBLE_HARDWARE_KEYS")
    val compatibleHardwareKeys: Array<Long>? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,
    @SerialName("DOWNLOADS")
    val downloads: Int? = null,

    @SerialName("FIRMWARE_COMPANIES")
    val firmwareCompanies: Array<CompanyDto>? = null,

    @SerialName("FIRMWARE_COMPANY_KEYS")
    val firmwareCompanyKeys: Array<Long>? = null,

    @SerialName("FIRMWARE_KEY")
    val firmwareKey: Long? = null,
    @SerialName("FIRMWARE_S_O_C")
    val firmwareSOC: String? = null,
    @SerialName("IS_ALL_COMPANIES")
    val isAllCompanies: String? = null,
    @SerialName("IS_LATEST_UPDATE")
    val isLatestUpdate: IsLatestUpdate? = null,
    @SerialName("MASTER_BOOTLOADER_VERSION")
    val masterBootloaderVersion: String? = null,
    @SerialName("MASTER_VERSION")
    val masterVersion: String? = null,
    @SerialName("MCU_1_BOOTLOADER_VERSION")
    val mcu1BootloaderVersion: String? = null,
    @SerialName("MCU_1_VERSION")
    val mcu1Version: String? = null,
    @SerialName("MCU_2_BOOTLOADER_VERSION")
    val mcu2BootloaderVersion: String? = null,
    @SerialName("MCU_2_VERSION")
    val mcu2Version: String? = null,
    @SerialName("MCU_3_BOOTLOADER_VERSION")
    val mcu3BootloaderVersion: String? = null,
    @SerialName("MCU_3_VERSION")
    val mcu3Version: String? = null,
    @SerialName("MCU_4_BOOTLOADER_VERSION")
    val mcu4BootloaderVersion: String? = null,
    @SerialName("MCU_4_VERSION")
    val mcu4Version: String? = null,
    @SerialName("MCU_5_BOOTLOADER_VERSION")
    val mcu5BootloaderVersion: String? = null,
    @SerialName("MCU_5_VERSION")
    val mcu5Version: String? = null,
    @SerialName("MCU_6_BOOTLOADER_VERSION")
    val mcu6BootloaderVersion: String? = null,
    @SerialName("MCU_6_VERSION")
    val mcu6Version: String? = null,
    @SerialName("MCU_7_BOOTLOADER_VERSION")
    val mcu7BootloaderVersion: String? = null,
    @SerialName("MCU_7_VERSION")
    val mcu7Version: String? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("REQUIRED_FIRMWARES")
    val requiredFirmwares: Array<FirmwareDto>? = null,

    @SerialName("REQUIRED_FIRMWARE_KEYS")
    val requiredFirmwareKeys: Array<Long>? = null,

    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("SUBMIT_DATETIME")
    val submitDatetime: Long? = null,
    @SerialName("TARGET_S_O_C")
    val targetSOC: String? = null,
    @SerialName("U_R_L")
    val uRL: String? = null,
    @SerialName("VERSION")
    val version: Int? = null,
    @SerialName("VERSION_NUMBER")
    val versionNumber: String? = null,
    @SerialName("WI_FI_BOOTLOADER_VERSION")
    val wiFiBootloaderVersion: String? = null,
    @SerialName("WI_FI_VERSION")
    val wiFiVersion: String? = null,

    @SerialName("chipVersions")
    val chipversions: ChipVersions? = null,

    @SerialName("latestUpdate")
    val latestupdate: Latestupdate? = null

) {
    // The @SerialName on each constant sets its wire text. value repeats that text for callers
    // that need a plain string. A string other than "F" or "T" makes the kotlinx decoder throw
    // instead of giving null.
    @Serializable
    enum class AllowDeliveryViaWifi(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    // Uses the same "F"/"T" wire form as AllowDeliveryViaWifi, but it is its own type, so the two
    // values cannot be swapped by mistake.
    @Serializable
    enum class AutoDeliveryViaWifi(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    // Bound to the IS_LATEST_UPDATE key. Nothing here ties its value to the separate latestUpdate
    // key.
    @Serializable
    enum class IsLatestUpdate(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    // Bound to the camel-case latestUpdate key and decoded separately from IsLatestUpdate. A
    // record can therefore carry both flags with different values.
    @Serializable
    enum class Latestupdate(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }
}
