/*
 * Converts hex-string configuration values into the fields of a sensor's oneConfigData, with one
 * map function per field. Each function decodes the string with hexStringToByteArray and then
 * stores the bytes as they are, as a little-endian number built by the private byteArrayToInt or
 * byteArrayToUInt helpers, or as a protobuf message decoded by ProtobufHelper. Most functions
 * leave the field untouched when the string is null or empty. The functions share no state, so
 * callers may apply them in any order.
 */
package com.beldeto.swdk.firmware.configuration.builder

import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

class ConfigOneCmdBuilder {
    companion object {

        /**
         * Builds a little-endian Int by ORing byte i shifted left by 8*i, so [0x01, 0x02] gives
         * 0x0201 = 513 and an empty array gives 0. Masking with 0xFF keeps a byte such as 0xFF
         * from sign-extending to -1 and setting every higher bit.
         */
        private fun byteArrayToInt(byteArray: ByteArray): Int {
            var result = 0
            for (i in byteArray.indices) {
                val b = byteArray[i].toInt() and 0xFF
                result = result or (b shl (8 * i))
            }
            return result
        }

        /**
         * Same little-endian assembly as byteArrayToInt but unsigned, so [0x10, 0x27] gives 0x2710
         * = 10000.
         */
        private fun byteArrayToUInt(byteArray: ByteArray): UInt {
            var result: UInt = 0u
            for (i in byteArray.indices) {
                val b = (byteArray[i].toInt() and 0xFF).toUInt()
                result = result or (b shl (8 * i))
            }
            return result
        }

        /**
         * A safe-call assignment skips its right-hand side when oneConfigData is null, so nothing
         * is decoded then; otherwise the !! throws if the hex string cannot be decoded.
         */
        suspend fun mapActivationRange(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {

                sensor.oneConfigData?.activationRange =
                    byteArrayToUInt(data.hexStringToByteArray()!!)
            }
        }



        suspend fun mapAntiPassBack(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.antipassback =
                    data.hexStringToByteArray()!!
            }

        }

        suspend fun mapBeaconData(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.beaconData =
                    data.hexStringToByteArray()!!
            }

        }

        /**
         * The protobuf message type is inferred from the type of the bitTransformation field.
         */
        suspend fun mapBitTransformation(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.bitTransformation = ProtobufHelper.decodeFromByteArray(
                    data.hexStringToByteArray()!!
                )
            }

        }

        suspend fun mapJitterFilterRange(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.jitterFilterRange =
                    byteArrayToUInt(data.hexStringToByteArray()!!)

            }

        }

        suspend fun mapConfigDateTime(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.configDateTime =
                    data.hexStringToByteArray()!!
            }


        }

        suspend fun mapDevConfig(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.devConf =
                    data.hexStringToByteArray()!!
            }

        }

        suspend fun mapDoorName(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.doorName =
                    data.hexStringToByteArray()!!
            }

        }

        suspend fun mapEnableLeashing(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.enableLeashing = byteArrayToInt(
                    data.hexStringToByteArray()!!
                )
            }
        }

        suspend fun mapExMacList(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.exMacList =
                    data.hexStringToByteArray()!!
            }


        }

        /**
         * Unlike its neighbours, this accepts an empty string and skips a failed decode instead of
         * throwing on it.
         */
        suspend fun mapKeypadInfo(sensor: Sensor, data: String?) {
            if (data != null) {
                val byteData = data.hexStringToByteArray()
                if (byteData != null) {
                    sensor.oneConfigData?.keypadInfo = byteData
                }
            }

        }

        suspend fun mapMifareReadBlockCount(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.mifareReadBlockCount =
                    byteArrayToUInt(data.hexStringToByteArray()!!)
            }

        }

        /**
         * This checks oneConfigData before decoding, and an empty string is still decoded and
         * passed on to the protobuf decoder.
         */
        suspend fun mapOsdp(sensor: Sensor, data: String?) {
            if (sensor.oneConfigData != null && data != null) {

                val byteOsdp = data.hexStringToByteArray()!!
                val osdpConf = ProtobufHelper.decodeFromByteArray<OSDPConf>(byteOsdp)


                sensor.oneConfigData?.osdp = osdpConf
            }

        }

        suspend fun mapPushToOpen(sensor: Sensor, data: String?) {

            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.pushToOpen =
                    byteArrayToInt(data.hexStringToByteArray()!!)
            }

        }

        /**
         * Picks the CardOutput entry whose valueEnum equals the decoded little-endian value, so
         * "02" selects the entry with valueEnum 2; a value with no match leaves sensorOutput
         * unchanged.
         */
        suspend fun mapRModuleOutput(sensor: Sensor, data: String?) {
            if (data == null || data.isEmpty()) {
                return
            }

            val cardOutput =
                Configuration.CardOutput.values().firstOrNull { it.valueEnum == byteArrayToInt(data.hexStringToByteArray()!!) }

            if (cardOutput == null) {
                return
            }

            sensor.oneConfigData?.sensorOutput = cardOutput
        }

        /**
         * Only the first decoded byte is kept, placed in a four-byte array with zeros after it, so
         * "05" becomes [5, 0, 0, 0] and any further input bytes are dropped.
         */
        suspend fun mapRssiConfig(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                val type = data.hexStringToByteArray()!!
                val typeInt32 = ByteArray(4)
                typeInt32[0] = type[0]
                sensor.oneConfigData?.rssiConf = typeInt32
            }


        }

        suspend fun mapRssiTapLevel(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.rssiTapLevel =
                    byteArrayToUInt(data.hexStringToByteArray()!!)
            }


        }

        suspend fun mapRssiSampleForJitter(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.rssiSamplesForJitter =
                    byteArrayToInt(data.hexStringToByteArray()!!)
            }


        }

        suspend fun mapSensorOutput(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.sensorOutputBitmask =
                    byteArrayToUInt(data.hexStringToByteArray()!!)
            }

        }

        suspend fun mapUuid(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.uuid =
                    data.hexStringToByteArray()!!
            }

        }

        /**
         * Unlike the other mappers, a null or empty string clears uuidList to an empty array
         * rather than leaving it as it was.
         */
        suspend fun mapUuidList(sensor: Sensor, data: String?) {
            val oneConfigData = sensor.oneConfigData

            if (data != null && data.isNotEmpty()) {
                if (oneConfigData != null) {
                    val uuidBytes = data.hexStringToByteArray()

                    // Zero padding brings a shorter list to 16 bytes, so 6 decoded bytes are
                    // stored as those 6 followed by 10 zeros.
                    if (uuidBytes.isNotEmpty()) {
                        // Pad the list with zeros up to 16 bytes
                        oneConfigData.uuidList =
                            uuidBytes + ByteArray(16 - uuidBytes.size)
                    }
                }
            } else {
                oneConfigData?.uuidList = byteArrayOf()
            }


        }

        /**
         * Only the first decoded byte is read, and any nonzero value enables the wake-up beacon,
         * so "00" gives false and "01" or "80" gives true.
         */
        suspend fun mapWakeUpBeaconEnable(sensor: Sensor, data: String?) {
            if (data != null && data.isNotEmpty()) {
                sensor.oneConfigData?.wakeUpBeaconEnabled =
                    !(0 == data.hexStringToByteArray()!![0].toInt())
            }

        }
    }
}
