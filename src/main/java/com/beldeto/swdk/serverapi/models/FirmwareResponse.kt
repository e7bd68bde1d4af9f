/*
 * Holds one firmware record in the JSON form used by the server API, for kotlinx.serialization to
 * read and write. Every property is nullable and defaults to null, so a key missing from the
 * payload decodes as null instead of failing, and callers must check each field. The three nested
 * enums turn the "T"/"F" strings of three flag keys into typed values, while IS_ALL_COMPANIES
 * stays a raw string. Related records come both as nested DTO arrays and as separate arrays of
 * numeric keys, and nothing here ties the two together.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareResponse (
    @SerialName("ALLOW_DELIVERY_VIA_WIFI" ) val allowDeliveryViaWifi      : AllowDeliveryViaWifi?      = null,
    @SerialName("APPROVED_KEY"            ) val approvedKey                : Long?                      = null,
    @SerialName("AUTO_DELIVERY_VIA_WIFI"  ) val autoDeliveryViaWifi       : AutoDeliveryViaWifi?       = null,
    @SerialName("A_E_S_KEY"               ) val aESKey                     : String?                    = null,
    @SerialName("BOOTLOADER_VERSION"      ) val bootloaderVersion          : String?                    = null,
    @SerialName("COMPATIBLE_HARDWARES"    ) val compatibleHardwares        : Array<HardwareDto>?        = null,
    @SerialName("COMPATIBLE_HARDWARE_KEYS") val compatibleHardwareKeys     : Array<Long>?               = null,
    @SerialName("CREATED_DATE"            ) val createdDate                : Long?                      = null,
    @SerialName("DESCRIPTION"             ) val description                : String?                    = null,
    @SerialName("DOWNLOADS"               ) val downloads                  : Int?                       = null,
    @SerialName("FIRMWARE_COMPANIES"      ) val firmwareCompanies          : Array<CompanyDto>?         = null,
    @SerialName("FIRMWARE_COMPANY_KEYS"   ) val firmwareCompanyKeys        : Array<Long>?               = null,
    @SerialName("FIRMWARE_KEY"            ) val firmwareKey                : Long?                      = null,
    @SerialName("FIRMWARE_S_O_C"          ) val firmwareSOC                : String?                    = null,
    @SerialName("IS_ALL_COMPANIES"        ) val isAllCompanies             : String?                    = null,
    @SerialName("IS_LATEST_UPDATE"        ) val isLatestUpdate             : IsLatestUpdate?       = null,
    @SerialName("MASTER_BOOTLOADER_VERSION") val masterBootloaderVersion   : String?                    = null,
    @SerialName("MASTER_VERSION"          ) val masterVersion              : String?                    = null,
    @SerialName("MCU_1_BOOTLOADER_VERSION") val mcu1BootloaderVersion      : String?                    = null,
    @SerialName("MCU_1_VERSION"           ) val mcu1Version                : String?                    = null,
    @SerialName("MCU_2_BOOTLOADER_VERSION") val mcu2BootloaderVersion      : String?                    = null,
    @SerialName("MCU_2_VERSION"           ) val mcu2Version                : String?                    = null,
    @SerialName("MCU_3_BOOTLOADER_VERSION") val mcu3BootloaderVersion      : String?                    = null,
    @SerialName("MCU_3_VERSION"           ) val mcu3Version                : String?                    = null,
    @SerialName("MCU_4_BOOTLOADER_VERSION") val mcu4BootloaderVersion      : String?                    = null,
    @SerialName("MCU_4_VERSION"           ) val mcu4Version                : String?                    = null,
    @SerialName("MCU_5_BOOTLOADER_VERSION") val mcu5BootloaderVersion      : String?                    = null,
    @SerialName("MCU_5_VERSION"           ) val mcu5Version                : String?                    = null,
    @SerialName("MCU_6_BOOTLOADER_VERSION") val mcu6BootloaderVersion      : String?                    = null,
    @SerialName("MCU_6_VERSION"           ) val mcu6Version                : String?                    = null,
    @SerialName("MODIFIED"                ) val modified                   : Long?                      = null,
    @SerialName("MODIFIER"                ) val modifier                   : String?                    = null,
    @SerialName("NAME"                    ) val name                       : String?                    = null,
    @SerialName("REQUIRED_FIRMWARES"      ) val requiredFirmwares          : Array<FirmwareDto>?              = null,
    @SerialName("REQUIRED_FIRMWARE_KEYS"  ) val requiredFirmwareKeys       : Array<Long>?               = null,
    @SerialName("STATUS"                  ) val status                     : String?                    = null,
    @SerialName("SUBMIT_DATETIME"         ) val submitDatetime             : Long?                      = null,
    @SerialName("TARGET_S_O_C"            ) val targetSOC                  : String?                    = null,
    @SerialName("U_R_L"                   ) val uRL                        : String?                    = null,
    @SerialName("VERSION_NUMBER"          ) val versionNumber              : String?                    = null,
    @SerialName("WI_FI_BOOTLOADER_VERSION") val wiFiBootloaderVersion      : String?                    = null,
    @SerialName("WI_FI_VERSION"           ) val wiFiVersion                : String?                    = null
){


    // Decoding matches the JSON string against each constant's SerialName. With default Json
    // settings, any value other than "T" or "F" makes the whole response fail to decode. The value
    // property holds the same string for use outside the serializer.
    @Serializable
    enum class AllowDeliveryViaWifi(val value: String) {
        /**
         * The constructor argument matches the SerialName, so value and the wire form stay the
         * same string.
         */
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T");
    }

    // Uses the same T/F mapping as AllowDeliveryViaWifi, but as its own type, so the compiler
    // rejects one flag where the other is expected.
    @Serializable
    enum class AutoDeliveryViaWifi(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T");
    }

    // Typed form of IS_LATEST_UPDATE. A missing key decodes as null, which is a separate state
    // from F.
    @Serializable
    enum class IsLatestUpdate(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T");
    }

}
