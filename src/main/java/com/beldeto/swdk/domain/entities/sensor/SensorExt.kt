package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfWifiSensorInfo
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isBsiOrProxess
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isDecal
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isDoorLockV4
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isExtender
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModule
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModuleG3
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModuleG3orG4
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModuleG4
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isHidRModuleType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isInlineG3
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isInlineType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isIotG3orG4
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isIotG4
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isIotG4Type
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isIotType
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isIotUsbG4
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isRelay
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isRelayOrInline
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportAuthCommandV2
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportCustomMode
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportEcoBadge
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportRelayLockMode
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportVirtualWallet
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isSupportWifi
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isUsb
import com.beldeto.swdk.auth.v2.entities.extensions.ChipTypeExt.isUsbKeyboard
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration.CardOutput
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion
import com.beldeto.swdk.auth.v2.entities.sensor.Version

/**
 * Support checks compare UInt tag numbers. A null tag set always reads as unsupported.
 */
object SensorExt {
    const val ANTENNA_1_FIRMWARE_ID = 1
    const val ANTENNA_2_FIRMWARE_ID = 2
    const val ANTENNA_3_FIRMWARE_ID = 3
    const val ANTENNA_4_FIRMWARE_ID = 4
    const val ANTENNA_5_FIRMWARE_ID = 5
    const val PERIPHERAL_KEYPAD_FIRMWARE_ID = 6
    const val PERIPHERAL_HELPER_FIRMWARE_ID = 9

    // Turns a raw hex MAC into upper-case, colon-separated byte pairs.
    private fun String.macAddressFormatted(): String {
        // Pairs are taken from the left, e.g. "a1b2c3" gives "A1:B2:C3". An odd length leaves a
        // single trailing character, e.g. "abc" gives "AB:C".
        return this.chunked(2).joinToString(":").uppercase()
    }

    fun Sensor.isNewSensor(): Boolean {
        // An empty serial, an all-zero serial or a universal sensor all count as new.
        return serial.isEmpty() || serial == "0000000000000000" || isUniversal
    }

    fun SensorVersion.Version.asString(): String {
        return "$major.$minor.$buildNumber"
    }

    fun Version.asString(): String {
        // Null parts render as empty text, so major 1 with nothing else set gives "1..".
        return "${major ?: ""}.${minor ?: ""}.${build ?: ""}"
    }

    fun Sensor.chipType(): ChipType {
        // A missing version looks up id -1. When no entry has that value, or the revision matches
        // none, the result is UNKNOWN.
        return (version?.revision ?: -1).let { id -> ChipType.entries.firstOrNull { it.value == id } } ?: ChipType.UNKNOWN
    }

    internal fun ConfigSupportTags.contains(tag: UInt): Boolean {
        return tag in tags
    }

    fun FirmwareVersion.desc(): String {
        return "$major.$minor.$buildNumber"
    }

    fun Sensor.getAntennaMacAddress(): String? {
        return antennaMacAddress?.macAddressFormatted()
    }

    fun Sensor.getBleMacAddress(): String? {
        return bleMacAddress?.macAddressFormatted()
    }

    fun Sensor.getConnectedDeviceId(): String {
        // The identifier is preferred over the uuid. Only the text before the first "::" is kept.
        return (identifier ?: uuid).parseIdentify()
    }

    fun SensorVersion.getHardwareRevision(): String? {
        return hardwareRevision?.version?.asString()
    }

    fun Sensor.getMainBleVersion(): FirmwareVersion? {
        // The master app version wins over the sabre firmware version. Its fourth field is always
        // null here.
        return sensorVersion?.master?.appVersion?.let { FirmwareVersion(it.major, it.minor, it.buildNumber, null) }
            ?: sabreInfo?.firmwareVersion
    }

    fun Sensor.getMainWifiVersion(): FirmwareVersion? {
        // The sensor's own wifi app version wins. Otherwise a version is only available when the
        // sabre info is NrfWifiSensorInfo.
        val wifiAppVersion = sensorVersion?.wifi?.appVersion?.let { FirmwareVersion(it.major, it.minor, it.buildNumber, null) }
        return if (wifiAppVersion != null) {
            wifiAppVersion
        } else {
            val sensorInfo = sabreInfo?.sensorInfo
            if (sensorInfo is NrfWifiSensorInfo) {
                sensorInfo.firmwareVersion
            } else {
                null
            }
        }
    }

    fun Sensor.getMediaOutput(): CardOutput? {
        return when {
            isHidRModule() -> {
                hidRModuleOutput
            }

            isIotUsbSensorG4() -> {
                // Checked before isIotSensor, so a chip that matches both gets the USB keyboard
                // default rather than Wiegand. An OUTPUT_UNKNOWN setting counts as unset and falls
                // back to USB_KEYBOARD.
                oneConfigData?.sensorOutput?.takeIf { it != CardOutput.OUTPUT_UNKNOWN } ?: CardOutput.USB_KEYBOARD
            }

            isIotSensor() -> {
                // Only the first non-OUTPUT_UNKNOWN entry is used. A null or all-unknown list
                // gives WIEGAND.
                inLineIotModuleOutput?.firstOrNull { it != CardOutput.OUTPUT_UNKNOWN } ?: CardOutput.WIEGAND
            }

            isInline() -> {
                // takeIf runs on a nullable value here, so null and OUTPUT_UNKNOWN both fall
                // through to the first known IoT module output, then to WIEGAND.
                oneConfigData?.sensorOutput.takeIf { it != null && it != CardOutput.OUTPUT_UNKNOWN }
                    ?: inLineIotModuleOutput?.firstOrNull { it != CardOutput.OUTPUT_UNKNOWN } ?: CardOutput.WIEGAND
            }

            else -> {
                CardOutput.OUTPUT_UNKNOWN
            }
        }
    }

    fun SensorVersion.getOsdpVersion(): String? {
        return osdp?.firmwareVersion?.asString()
    }

    fun Sensor.getWifiMacAddress(): String? {
        return wifiMacAddress?.macAddressFormatted()
    }

    fun Sensor.hasBootLoader(): Boolean {
        // Decided by the enum constant's name, not its value, and matched case-insensitively.
        // Renaming a ChipType entry changes this result.
        return chipType().name.startsWith("nrf", true)
    }

    fun Sensor.hasKeyboardFirmware(): Boolean {
        // The keypad id is compared as UInt because peripheralId is unsigned.
        return sensorVersion?.peripheral?.any { it.peripheralId == PERIPHERAL_KEYPAD_FIRMWARE_ID.toUInt() } ?: false
    }

    fun Sensor.hasSelfEnrollValue(): Boolean {
        return configSupportTags?.tags?.contains(59u) ?: false
    }

    fun Sensor.isAllowConfigOsdp(): Boolean {
        // Branches are tried in order and the first match returns true. A sensor with no matching
        // case returns false.
        when (true) {
            (isSupportOSDP() && hidRModuleOutput == CardOutput.OSDP) -> {
                return true
            }

            (isHidRModuleG3OrG4() && oneConfigData?.autoSenseOsdp == true) -> {
                return true
            }

            (isIotSensorG3OrG4() && oneConfigData?.autoSenseOsdp == true) -> {
                return true
            }

            (isIotUsbSensorG4() && oneConfigData?.isUsbOsdp() == true) -> {
                return true
            }

            else -> {
                return false
            }
        }
    }

    fun Sensor.isBSIorProxess(): Boolean {
        return chipType().isBsiOrProxess()
    }

    fun Sensor.isDecal(): Boolean {
        return chipType().isDecal()
    }

    fun Sensor.isDoorLockV4(): Boolean {
        return chipType().isDoorLockV4()
    }

    fun Sensor.isExtender(): Boolean {
        return chipType().isExtender()
    }

    fun Sensor.isGen3OrGen4(): Boolean {
        return isHidRModuleG3OrG4() || isInlineG3() || isIotSensorG3OrG4()
    }

    fun Sensor.isHidRModule(): Boolean {
        return chipType().isHidRModuleType()
    }

    fun Sensor.isHidRModuleG3OrG4(): Boolean {
        return chipType().isHidRModuleG3orG4()
    }

    fun Sensor.isInline(): Boolean {
        return chipType().isInlineType()
    }

    fun Sensor.isInlineG3(): Boolean {
        return chipType().isInlineG3()
    }

    fun Sensor.isIotSensor(): Boolean {
        return chipType().isIotType()
    }

    fun Sensor.isIotSensorG3OrG4(): Boolean {
        return chipType().isIotG3orG4()
    }

    fun Sensor.isIotSensorG4(): Boolean {
        return chipType().isIotG4Type()
    }

    fun Sensor.isIotUsbSensorG4(): Boolean {
        return chipType().isIotUsbG4()
    }

    fun Sensor.isIotUsbSensorG4Programmer(): Boolean {
        return chipType() == ChipType.NRF52_IOT_SENSOR_USB_GEN4_PROGRAMMER
    }

    fun Sensor.isModuleSupportVas(): Boolean {
        // Only the first sub-message entry with parent tag 41 is checked for tag 4. A later entry
        // with the same parent is ignored.
        return this.configSupportTags?.subMessageSupportTags?.firstOrNull { it.parentTag == 41u }?.contains(4u) == true
    }

    fun Sensor.isRelay(): Boolean {
        return chipType().isRelay()
    }

    fun Sensor.isRelayOrInline(): Boolean {
        return chipType().isRelayOrInline()
    }

    fun Sensor.isSupportAccessControl(): Boolean {
        return isDoorLockV4() || chipType().isIotG4()
    }

    fun Sensor.isSupportAuthCommandV2(): Boolean {
        return chipType().isSupportAuthCommandV2(version)
    }

    fun Sensor.isSupportBeaconWakeup(): Boolean {
        return configSupportTags?.contains(39u) ?: false
    }

    fun Sensor.isSupportConfigTamper(): Boolean {
        // USB G4 sensors report false even when tag 53 is advertised.
        return !isIotUsbSensorG4() && configSupportTags?.contains(53u) == true
    }

    fun Sensor.isSupportCustomMode(): Boolean {
        return chipType().isSupportCustomMode()
    }

    fun Sensor.isSupportEcoBadge(): Boolean {
        return chipType().isSupportEcoBadge()
    }

    fun Sensor.isSupportHid(): Boolean {
        // Combines three separate HID R module checks on the chip type, not the type-wide
        // isHidRModuleType used by isHidRModule.
        return chipType().isHidRModule() || chipType().isHidRModuleG3() || chipType().isHidRModuleG4()
    }

    fun Sensor.isSupportKeypad(): Boolean {
        return chipType().isIotG4()
    }

    fun Sensor.isSupportLeashingV3(): Boolean {
        return configSupportTags?.contains(54u) ?: false
    }

    fun Sensor.isSupportLeashingV3HelperRange(): Boolean {
        return configSupportTags?.contains(57u) ?: false
    }

    fun Sensor.isSupportLeashingV3ContinuedAuthentication(): Boolean {
        return configSupportTags?.contains(60u) ?: false
    }

    fun Sensor.isSupportLidar(): Boolean {
        return this.sensorVersion?.lidarVersion != null
    }

    fun Sensor.isSupportPir(): Boolean {
        return chipType().isIotG4()
    }

    fun Sensor.isSupportOSDP(): Boolean {
        val chipType = chipType()
        // The chip type is read once here, but only the USB comparison uses it. The other checks
        // compute it again.
        return isIotSensor() || chipType == ChipType.NRF52_IOT_SENSOR_USB || isHidRModule() || isInline()
    }

    fun Sensor.isSupportOneCommand(): Boolean {
        // Any advertised tag at all counts as support. A null or empty list gives false.
        return configSupportTags?.tags?.isNotEmpty() == true
    }

    fun Sensor.isSupportRelayLockMode(): Boolean {
        return chipType().isSupportRelayLockMode()
    }

    fun Sensor.isSupportSecondMedia(): Boolean {
        return wifiConfigSupportTag?.contains(5u) ?: false
    }

    fun Sensor.isSupportUniversal(): Boolean {
        return this.configSupportTags?.contains(65u) ?: false
    }

    fun Sensor.isSupportVirtualWallet(): Boolean {
        return chipType().isSupportVirtualWallet()
    }

    fun Sensor.isSupportWifi(): Boolean {
        return chipType().isSupportWifi()
    }

    fun Sensor.isSupportWifiOneCommand(): Boolean {
        // Same rule as isSupportOneCommand, applied to the wifi tag set.
        return wifiConfigSupportTag?.tags?.isNotEmpty() == true
    }

    fun Sensor.isSupportWifiProfile(): Boolean {
        return wifiConfigSupportTag?.contains(4u) ?: false
    }

    fun Sensor.isTelnetEnabled(): Boolean {
        return oneConfigData?.telnetServerConfig?.enableTelnetServer == true
    }

    fun Sensor.isUsb(): Boolean {
        return chipType().isUsb()
    }

    fun Sensor.isUsbKeyboard(): Boolean {
        return chipType().isUsbKeyboard(stmChipType)
    }

    fun Configuration.isUsbOsdp(): Boolean {
        return sensorOutput == CardOutput.USB_OSDP
    }

    fun Sensor.isV4(): Boolean {
        return chipType().isHidRModuleG4() || chipType().isDoorLockV4() || isIotSensorG4()
    }

    fun SensorVersion.masterAppVersion(): String? {
        return master?.appVersion?.asString()
    }

    fun SensorVersion.masterBootLoaderVersion(): String? {
        return master?.bootloaderVersion?.asString()
    }

    fun String.parseIdentify(): String {
        // Without "::" the whole string comes back unchanged, e.g. "ABC::1" gives "ABC" and "ABC"
        // gives "ABC".
        return substringBefore("::")
    }

    fun SensorVersion.wifiAppVersion(): String? {
        return wifi?.appVersion?.asString()
    }

    fun SensorVersion.wifiBootLoaderVersion(): String? {
        return wifi?.bootloaderVersion?.asString()
    }
}
