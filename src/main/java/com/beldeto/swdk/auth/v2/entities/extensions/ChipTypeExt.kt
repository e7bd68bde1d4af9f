/*
 * Sorts ChipType constants into families and capabilities through extension predicates that build
 * on one another. Leaf checks compare against one or two constants. Family checks such as inline,
 * HID R module and IoT join leaf checks with or. Capability checks such as Wi-Fi, custom mode and
 * relay lock mode then join families. Changing a leaf check therefore changes every family and
 * capability built on it.
 */
package com.beldeto.swdk.auth.v2.entities.extensions

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.enums.ChipType.*
import com.beldeto.swdk.auth.v2.entities.enums.StmChipType
import com.beldeto.swdk.auth.v2.entities.sensor.Version

object ChipTypeExt {
    fun ChipType.isSupportAuthCommandV2(version: Version?): Boolean {
        // A null version counts as build -1 because the elvis binds tighter than the comparison;
        // e.g. a Wi-Fi chip with build 231 passes and one with build 230 fails.
        return isSupportWifi() && version?.build ?: -1 > 230
    }

    fun ChipType.isDecal(): Boolean {
        return this == NRF52_LFHF
    }

    fun ChipType.isUsb(): Boolean {
        return this == NRF52_USB
    }

    fun ChipType.isSupportWifi(): Boolean {
        // NRF52_IOT_SENSOR_USB is checked on its own because isIotType does not include it.
        return isIotType() || isHidRModuleType() || isInlineType() || isIotUsb()
    }

    fun ChipType.isIotUsbG4(): Boolean {
        return this == NRF52_IOT_SENSOR_USB_GEN4 || this == NRF52_IOT_SENSOR_USB_GEN4_PROGRAMMER
    }

    fun ChipType.isSupportCustomMode(): Boolean {
        return isRelayOrInline() || isHidRModuleType() || this == CYPRESS_WL || this == BGM113_RFIDEAS
    }

    fun ChipType.isRelayOrInline(): Boolean {
        return isRelay() || isInlineType()
    }

    fun ChipType.isSupportEcoBadge(): Boolean {
        return this == NRF52_BAGE_HOLDER
    }

    fun ChipType.isUsbKeyboard(stm: StmChipType): Boolean {
        return isUsb() && stm == StmChipType.USB_KEYBOARD
    }

    fun ChipType.isInlineType(): Boolean {
        // Covers four constants: both G3 variants, NRF52_INLINE and NRF52_INLINE_USB.
        return isInlineG3() || this == NRF52_INLINE || this == NRF52_INLINE_USB
    }

    fun ChipType.isHidRModuleType(): Boolean {
        return isHidRModuleG3orG4() || this == NRF52_HID_R_MODULE
    }

    fun ChipType.isRelay(): Boolean {
        return this == NRF52_RELAY
    }

    fun ChipType.isExtender(): Boolean {
        return this == NRF52_EXTENDER
    }

    fun ChipType.isHidRModule(): Boolean {
        return this == NRF52_HID_R_MODULE
    }

    fun ChipType.isHidRModuleG4(): Boolean {
        return this == NRF52_HID_R_MODULE_G4
    }

    fun ChipType.isHidRModuleG3(): Boolean {
        return this == NRF52_HID_R_MODULE_G3
    }

    fun ChipType.isHidRModuleG3orG4(): Boolean {
        // NRF52_MODULE_DOOR_LOCK_V4 belongs to this group, so it also passes isHidRModuleType and
        // isSupportWifi.
        return isHidRModuleG3() || isHidRModuleG4() || isDoorLockV4()
    }

    fun ChipType.isDoorLockV4(): Boolean {
        return this == NRF52_MODULE_DOOR_LOCK_V4
    }

    fun ChipType.isIot(): Boolean {
        return this == NRF52_IOT_SENSOR
    }

    fun ChipType.isIotG4(): Boolean {
        return this == NRF52_IOT_SENSOR_GEN4
    }

    fun ChipType.isIotUsb(): Boolean {
        return this == NRF52_IOT_SENSOR_USB
    }

    fun ChipType.isIotG3(): Boolean {
        return this == NRF52_IOT_SENSOR_G3
    }

    fun ChipType.isIotG3orG4(): Boolean {
        return isIotG3() || isIotG4Type()
    }

    fun ChipType.isIotG4Type(): Boolean {
        return isIotG4() || isIotUsbG4()
    }

    fun ChipType.isIotType(): Boolean {
        // Covers NRF52_IOT_SENSOR, its G3 and GEN4 forms and both USB GEN4 constants, but not
        // plain NRF52_IOT_SENSOR_USB.
        return isIotG3orG4() || isIot()
    }

    fun ChipType.isInlineG3(): Boolean {
        return this == NRF52_INLINE_G3 || this == NRF52_INLINE_G3_SECURED
    }

    fun ChipType.isSupportRelayLockMode(): Boolean {
        return isRelayOrInline() || isBsiOrProxess() || isIotType()
    }

    fun ChipType.isSupportVirtualWallet(): Boolean {
        // Unlike isIotType, this accepts plain NRF52_IOT_SENSOR_USB.
        return isIotUsb() || this == NRF52_BAGE_HOLDER
    }

    fun ChipType.isBsiOrProxess(): Boolean {
        return this == NRF52_BSI || this == PROXESS
    }
}
