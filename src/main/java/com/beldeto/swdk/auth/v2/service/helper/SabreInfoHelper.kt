/*
 * Decodes a device's TLV-encoded information response into a SabreInfo. TlvHelper splits the bytes
 * into a tag-keyed map, each known tag fills one field, and the chip type from tag 0x01 then picks
 * which SensorInfo subclass parses the same map for chip-specific data. Tags that are absent leave
 * the matching field at its default. The chip type must be set before the sensor dispatch, because
 * the dispatch reads resp.chipType. A second function turns a name response into text, optionally
 * checking and stripping a response code first.
 */
package com.beldeto.swdk.auth.v2.service.helper

import com.beldeto.swdk.auth.v2.entities.ble.adapter.BGM113SensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.CypressSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfBsiSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfExtenderSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.NrfWifiSensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SensorInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.WifiBootloaderStatus
import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toFirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareInfo
import com.beldeto.swdk.auth.v2.services.utils.ByteArrayExt.Companion.getLong
import com.beldeto.swdk.auth.v2.services.utils.ByteExt.Companion.asInt
import com.beldeto.swdk.auth.v2.services.utils.ByteExt.Companion.asUShort
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.checkAndStripValue
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.getFloat
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toText
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf

class SabreInfoHelper {
    companion object {
        /**
         * Every tag is optional, but a tag that is present must hold at least as many bytes as are
         * indexed below. The safe calls only guard a missing tag or value, so a shorter array
         * makes the indexing throw.
         */
        @OptIn(ExperimentalSerializationApi::class)
        @Suppress("UNCHECKED_CAST")
        internal fun parser(data: ByteArray): SabreInfo {
            val resp = SabreInfo()
            val map = TlvHelper.parseTlv(data)

            Log.d(this, "parse firmware version")
            map[0x00]?.value?.let {
                resp.firmwareVersion = it.toFirmwareVersion()
            }

            Log.d(this, "parse chip type")
            // The chip type is the second byte of tag 0x01; the first byte is not read, and a code
            // ChipType does not map becomes ChipType.UNKNOWN.
            map[0x01]?.value?.get(1)?.let {
                resp.chipType = ChipType.getByValue(it.asInt()) ?: ChipType.UNKNOWN
            }

            Log.d(this, "parse activation range")
            map[0x0A]?.value?.let {
                // Big-endian 16-bit value from the first two bytes: 0x01, 0x2C gives 0x0100 or
                // 0x2C = 300.
                resp.activationRange = (it[0].asInt().shl(8).toUShort() or it[1].asUShort())
            }

            Log.d(this, "parse tx power")
            // Subtracting 256 maps the byte onto a negative level: an asInt result of 200 gives a
            // txPower of -56.
            map[0x03]?.value?.get(0)?.asInt()?.let {
                resp.txPower = it - 256
            }

            Log.d(this, "parse anti passback")
            val antiPassback = map[0x0D]?.value
            Log.d(this, "parse anti passback ${antiPassback?.toList()}")
            antiPassback?.let {
                // The two value bytes go at the end of a four-byte array behind two zero bytes
                // before getFloat reads it, so the tag needs at least two bytes.
                resp.antiPassback = byteArrayOf(0x00, 0x00, it[0], it[1])
                    .getFloat()
            }

            Log.d(this, "parse battery level")
            map[0x0C]?.value?.get(0)?.asInt()?.let {
                resp.batteryLevel = it
            }

            Log.d(this, "parse leashing enable")
            // Any non-zero first byte means enabled; the same rule applies to push to open.
            map[0x12]?.value?.get(0)?.let {
                resp.leashingEnable = it.toInt() != 0
            }

            Log.d(this, "parse tap in out distance")
            map[0x13]?.value?.get(0)?.asInt()?.let {
                resp.tapInOutDistance = it
            }

            Log.d(this, "parse mifarse sectors")
            map[0x16]?.value?.get(0)?.asInt()?.let {
                resp.mifareSectors = it
            }

            Log.d(this, "parse push to open")
            map[0x17]?.value?.get(0)?.let {
                resp.pushToOpen = it.toInt() != 0
            }

            Log.d(this, "parse configuration time")
            map[0x1E]?.value?.let {
                // Only an exactly eight-byte value is read as a long; any other length leaves
                // configurationTime unchanged.
                if (it.size == 8) resp.configurationTime = it.getLong()
            }

            Log.d(this, "parse peripheral id")
            map[0x48]?.value?.get(0)?.asInt()?.let {
                resp.peripheralId = it
            }

            Log.d(this, "parse device id")
            map[0x50]?.value?.let {
                // An empty value yields null rather than an empty hex string.
                resp.deviceId = if (it.isNotEmpty()) (it.toHexString()) else null
            }

            Log.d(this, "parse firmware info")
            map[0x51]?.value?.let {
                // Protobuf-encoded FirmwareInfo; an empty value sets null instead of being
                // decoded.
                resp.firmwareInfo = if (it.isNotEmpty()) ProtoBuf.decodeFromByteArray<FirmwareInfo>(it) else null
            }

            map[0x52]?.value?.get(0)?.asInt()?.let {
                // Stored exactly as WifiBootloaderStatus.getByValue returns it, with no UNKNOWN
                // fallback as the chip type has.
                resp.wifiBootloaderState = WifiBootloaderStatus.getByValue(it)
            }

            // Each branch builds the SensorInfo subclass for one chip family and lets it read its
            // own tags from the same map.
            val sensorInfo: SensorInfo? = when (resp.chipType) {
                ChipType.NRF52_EXTENDER -> {
                    Log.d(this, "parse extender mac list")
                    NrfExtenderSensorInfo().also {
                        it.parse(map)
                    }
                }

                ChipType.NRF51, ChipType.NRF52_LFHF, ChipType.NRF52_USB,
                ChipType.NRF52_USB_V2, ChipType.NRF52_RELAY,
                -> NrfSensorInfo().also {
                    it.parse(map)
                }

                ChipType.NRF52_IOT_SENSOR, ChipType.NRF52_IOT_SENSOR_USB,
                ChipType.NRF52_HID_R_MODULE, ChipType.NRF52_HID_R_MODULE_G3, ChipType.NRF52_HID_R_MODULE_G4,
                ChipType.NRF52_INLINE, ChipType.NRF52_INLINE_G3, ChipType.NRF52_INLINE_G3_SECURED,
                ChipType.NRF52_INLINE_USB, ChipType.NRF52_IOT_SENSOR_G3,
                ChipType.NRF52_IOT_SENSOR_GEN4, ChipType.NRF52_IOT_SENSOR_USB_GEN4,
                ChipType.NRF52_IOT_SENSOR_USB_GEN4_PROGRAMMER, ChipType.NRF52_MODULE_DOOR_LOCK_V4,
                -> {
                    NrfWifiSensorInfo().also {
                        it.parse(map)
                    }
                }

                ChipType.NRF52_BSI -> NrfBsiSensorInfo().also {
                    it.parse(map)
                }

                ChipType.CYPRESS_WL,
                ChipType.PROXESS,
                -> CypressSensorInfo().also {
                    it.parse(map)
                }

                ChipType.BGM113_RFIDEAS -> BGM113SensorInfo().also {
                    it.parse(map)
                }

                else -> return resp
            }
            // Reached only for the listed chip types; any other, ChipType.UNKNOWN included,
            // returned early with sensorInfo left at its default.
            resp.sensorInfo = sensorInfo
            return resp
        }

        /**
         * With checkResponseCode, whatever checkAndStripValue passes to the lambda replaces value,
         * and a failed check returns null. Without it, the whole array goes to toText unchanged.
         */
        fun toName(data: ByteArray, checkResponseCode: Boolean = true): String? {
            var value = data
            var check = true

            if (checkResponseCode)
                check = data.checkAndStripValue {
                    value = it
                }

            if (check) return value.toText()
            return null
        }

        @OptIn(ExperimentalSerializationApi::class)
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
