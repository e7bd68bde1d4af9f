/*
 * Mutable snapshot of a device's Wi-Fi link and server connection, starting from UNKNOWN or
 * sentinel values. Each Boolean? flag is paired with a reset method and a shouldSerialize check,
 * so null means unreported and is the value a serializer using that check leaves out.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.ServerConnState
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.ServerPollingType
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiAntennaType
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiErrorReason
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiState
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiChipInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiConnectInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiInfoV2

internal class WifiInfo {
    var SSID: String = UNSET_SSID
    /**
     * Mode has no enum type. UNSET_MODE (-1) is public so callers can compare against it.
     */
    var mode: Int = UNSET_MODE
    var state: WifiState = UNSET_STATE
    var antenna: WifiAntennaType = WifiAntennaType.UNKNOWN
    var disconnectReason: WifiErrorReason = WifiErrorReason.UNKNOWN
    var wifiConnectInfo: WifiConnectInfo? = null
    var wifiInfoV2: WifiInfoV2? = null
    var wifiChipInfo: WifiChipInfo? = null
    var severConnState: ServerConnState = ServerConnState.UNKNOWN
    var serverPollingType: ServerPollingType = ServerPollingType.UNKNOWN
    var secureBoot: Boolean? = null
    fun resetSecureBoot() {
        secureBoot = null
    }
    /**
     * Returns true only once secureBoot has been assigned, and resetSecureBoot makes it false
     * again.
     */
    fun shouldSerializeSecureBoot(): Boolean = secureBoot != null

    var flashEncrypt: Boolean? = null
    fun resetFlashEncrypt() {
        flashEncrypt = null
    }
    fun shouldSerializeFlashEncrypt(): Boolean = flashEncrypt != null

    companion object {
        private const val UNSET_SSID: String = ""
        const val UNSET_MODE: Int = -1
        /**
         * Because UNSET_STATE is WifiState.UNKNOWN, an unset state cannot be told apart from a
         * reported UNKNOWN.
         */
        private val UNSET_STATE = WifiState.UNKNOWN
    }
}
