/*
 * Decodes hex-string fields from a sensor into the sensor's Wi-Fi station and API configuration
 * objects. Each mapper returns early on null or empty input, converts the hex to bytes and writes
 * one field. getWifiConfig and getApiConfig create the nested configs on first use, so the mappers
 * can be called in any order and still fill the same instances. When sensor.wifiOneConfigData is
 * null, the safe calls make every mapper write nothing.
 */
package com.beldeto.swdk.firmware.configuration.builder

import com.beldeto.swdk.auth.v2.entities.protobuf.ApiConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiStaConfig
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

internal class WifiOneCmdBuilder {
    companion object {
        /**
         * Creates an empty ApiConfig only when none exists, so later mappers keep earlier fields;
         * returns null only when wifiOneConfigData is null.
         */
        private fun getApiConfig(sensor: Sensor): ApiConfig? {
            if (sensor.wifiOneConfigData?.apiConfig == null) sensor.wifiOneConfigData?.apiConfig = ApiConfig()
            return sensor.wifiOneConfigData?.apiConfig
        }

        /**
         * Same lazy creation as getApiConfig, but for the WifiStaConfig.
         */
        private fun getWifiConfig(sensor: Sensor): WifiStaConfig? {
            if (sensor.wifiOneConfigData?.wifiConfig == null) sensor.wifiOneConfigData?.wifiConfig = WifiStaConfig()
            return sensor.wifiOneConfigData?.wifiConfig
        }

        // The first byte is skipped and the SSID is capped at 32 bytes
        suspend fun mapWifiName(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            val byteArray = data.hexStringToByteArray()
            // copyOfRange(1, size) on a one-byte array gives an empty array, so a single-byte
            // input sets an empty SSID.
            val array = byteArray.copyOfRange(1, byteArray.size)
            // Example: 40 remaining bytes are cut to the first 32, while 20 bytes are kept as they
            // are.
            val endIndex = if (array.size > 32) array.copyOf(32) else array
            getWifiConfig(sensor)?.ssid = endIndex
        }

        suspend fun mapWifiEnterprisePassword(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            getWifiConfig(sensor)?.password = data.hexStringToByteArray()
        }

        suspend fun mapWifiEnterpriseUserName(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            getWifiConfig(sensor)?.username = data.hexStringToByteArray()
        }

        suspend fun mapWifiAuthToken(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            getApiConfig(sensor)?.apiToken = data.hexStringToByteArray()
        }

        suspend fun mapWifiPollingApi(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            getApiConfig(sensor)?.pollingApi = data.hexStringToByteArray()
        }

        suspend fun mapWifiServerHost(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            getApiConfig(sensor)?.serverHost = data.hexStringToByteArray()
        }

        suspend fun mapSecondMediaHost(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            // Decodes the bytes as a protobuf message and assigns it directly on
            // wifiOneConfigData, with no lazy-creation helper.
            sensor.wifiOneConfigData?.hostMediaOutputConfig = ProtobufHelper.decodeFromByteArray(data.hexStringToByteArray())
        }

        suspend fun mapWifiAntennaMode(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            // Only the first decoded byte is kept, converted to UInt.
            getWifiConfig(sensor)?.antenna = data.hexStringToByteArray()[0].toUInt()
        }

        suspend fun mapWifiEnterpriseMode(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) return
            getWifiConfig(sensor)?.wpa2EnterpriseMode = ProtobufHelper.decodeFromByteArray(data.hexStringToByteArray())
        }

        suspend fun mapWifiPreferBand(sensor: Sensor, data: String?) {
            if (data.isNullOrEmpty()) return
            getWifiConfig(sensor)?.preferWifiBand = ProtobufHelper.decodeFromByteArray(data.hexStringToByteArray())
        }

        suspend fun mapWifiPollingInternal(sensor: Sensor, data: String?) {
            if (data.isNullOrEmpty()) return

            // Reads a big-endian 16-bit value from the first two bytes, so hex 012C gives (1 shl
            // 8) + 44 = 300; input shorter than two bytes throws an index exception.
            getApiConfig(sensor)?.pollingInterval = data.hexStringToByteArray().let { bytes ->
                (((bytes[0].toUInt() shl 8) + (bytes[1].toUInt())))
            }
        }

        suspend fun mapWifiSecMode(sensor: Sensor, data: String?) {
            if (data.isNullOrEmpty()) return

            // With two or more bytes the second one is used, so hex 0103 gives 3; a single byte is
            // used as it is.
            getWifiConfig(sensor)?.secmode = data.hexStringToByteArray().let { bytes ->
                ((if (bytes.size > 1) bytes[1] else bytes[0]).toUInt())
            }
        }
    }
}
