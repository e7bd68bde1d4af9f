/*
 * Decodes a TLV-encoded Wi-Fi status response into a WifiInfo. TlvHelper splits the bytes into a
 * tag-keyed map, and each known tag fills one field. Single-byte tags become enum values or a mode
 * number, and three tags hold protobuf messages. A missing tag leaves its field at the WifiInfo
 * default.
 */
package com.beldeto.swdk.auth.v2.service.helper

import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.ServerConnState
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.ServerPollingType
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiAntennaType
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiErrorReason
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiState
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiChipInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiConnectInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiInfoV2
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.protobuf.ProtoBuf

class WifiInfoHelper {
    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        internal fun parser(data: ByteArray): WifiInfo {
            val resp = WifiInfo()
            val map = TlvHelper.parseTlv(data)

            // SSID bytes are decoded as UTF-8 text by decodeToString.
            map[0x1A]?.value?.let {
                resp.SSID = it.decodeToString()
            }

            // mode is -1 when tag 0x1B is missing. Otherwise it is the first byte as a signed Int,
            // so 0xFF also gives -1.
            resp.mode = map[0x1B]?.value?.get(0)?.toInt() ?: -1

            map[0x1C]?.value?.let {
                // Each enum tag reads only its first byte, so an empty value throws. A code the
                // enum does not map becomes its UNKNOWN entry.
                resp.state = WifiState.getByValue(it[0].toInt()) ?: WifiState.UNKNOWN
            }

            map[0x1D]?.value?.let {
                resp.antenna = WifiAntennaType.getByValue(it[0].toInt()) ?: WifiAntennaType.UNKNOWN
            }

            map[0x40]?.value?.let {
                resp.disconnectReason = WifiErrorReason.getByValue(it[0].toInt()) ?: WifiErrorReason.UNKNOWN
            }

            map[0x41]?.value?.let {
                resp.severConnState = ServerConnState.getByValue(it[0].toInt()) ?: ServerConnState.UNKNOWN
            }

            map[0x42]?.value?.let {
                resp.serverPollingType = ServerPollingType.getByValue(it[0].toInt()) ?: ServerPollingType.UNKNOWN
            }

            map[0x45]?.value?.let {
                // Tags 0x45, 0x47 and 0x49 carry protobuf messages. An empty value sets the field
                // to null instead of being decoded.
                resp.wifiChipInfo = if (it.isNotEmpty()) ProtoBuf.decodeFromByteArray<WifiChipInfo>(it) else null
            }

            map[0x47]?.value?.let {
                resp.wifiConnectInfo = if (it.isNotEmpty()) ProtoBuf.decodeFromByteArray<WifiConnectInfo>(it) else null
            }
            map[0x49]?.value?.let {
                resp.wifiInfoV2 = if (it.isNotEmpty()) ProtoBuf.decodeFromByteArray<WifiInfoV2>(it) else null
            }

            return resp
        }
    }
}
