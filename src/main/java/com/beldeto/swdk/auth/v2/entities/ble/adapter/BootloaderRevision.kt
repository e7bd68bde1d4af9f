/*
 * Holds two bootloader versions that parse takes from a tag-keyed TLV map. It exposes each version
 * as a description string, which stays empty until its tag has been parsed.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion
import com.beldeto.swdk.auth.v2.entities.extensions.FirmwareVersionExt.getVersionDescription
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion

class BootloaderRevision  {

    var bleBootloaderVersion: FirmwareVersion? = null

    var stmBootloaderVersion: FirmwareVersion? = null

    /**
     * A null version gives an empty string, and chipBootVersion follows the same rule.
     */
    val bLEBootVersion: String
        get() = bleBootloaderVersion?.let { it.getVersionDescription() } ?: ""
    val chipBootVersion: String
        get() = stmBootloaderVersion?.let { it.getVersionDescription() } ?: ""

    fun parse(tlvmaps: Map<Int, Tlv>) {
        // Tag 4 carries the BLE bootloader version, tag 7 the STM bootloader version
        tlvmaps[4]?.value?.let {
            bleBootloaderVersion = it.toFirmwareVersion()
        }
        tlvmaps[7]?.value?.let {
            stmBootloaderVersion = it.toFirmwareVersion()
        }
    }
}
