/*
 * Mutable holder for one device's reported state, filled in field by field after construction.
 * Nothing is required up front, so every field starts at null, UNKNOWN or a sentinel number that
 * marks it as not yet reported.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiBootloaderStatus
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion

class SabreInfo {
    var deviceId: String? = null
    var firmwareVersion: FirmwareVersion? = null
    var firmwareInfo: FirmwareInfo? = null
    var chipType: ChipType = ChipType.UNKNOWN
    var wifiBootloaderState: WifiBootloaderStatus? = null
    /**
     * The unset sentinel here is Int.MIN_VALUE, not the -1 used by the other counters, so checking
     * for -1 will not detect an unset txPower.
     */
    var txPower: Int = Int.MIN_VALUE
    var antiPassback: Float = -1f
    var batteryLevel: Int = -1
    var sensorInfo: SensorInfo? = null
    var leashingEnable: Boolean = true
    var tapInOutDistance: Int = -1
    var mifareSectors: Int = -1
    var pushToOpen: Boolean = true
    var activationRange: UShort = 0u
    var configurationTime: Long = -1
    var peripheralId: Int = -1

    /**
     * Renders only five of the fields. Unset nullable fields appear as the text null, and the
     * numeric sentinels appear as their raw values.
     */
    override fun toString(): String {
        return """
            {
                "firmwareVersion": $firmwareVersion,
                "chipType": $chipType,
                "txPower": $txPower,
                "antiPassback": $antiPassback,
                "batteryLevel": $batteryLevel,
            }
        """.trimIndent()
    }

}
