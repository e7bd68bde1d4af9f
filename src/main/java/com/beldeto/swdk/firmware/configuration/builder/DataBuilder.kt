/*
 * Turns a Sensor's settings into hex strings for a caller that sends them to the device, with one
 * suspend getter on the companion object for each configuration field; a getter returns null when
 * its field has nothing to send. Most getters read sensor properties and encode them as little- or
 * big-endian bytes, ASCII or UTF-8 text, TLV items or kotlinx ProtoBuf messages, while the serial,
 * server time, auth token, root certificate, transport key, activation distance and Wi-Fi MAC come
 * from the shared dataDelegate. Several getters also write back into the Sensor, such as the
 * cached serial, the last config time, certificate strings and one-shot configuration snapshots,
 * so the sensor object carries state between calls. getSensorOutputData and getCLICommand edit
 * sensor.oneConfigData and getOnceSubmitData encodes it, so those edits reach the payload only
 * when they run first.
 */
package com.beldeto.swdk.firmware.configuration.builder

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.protobuf.BitTransformation
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.F2FConf
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.HostMediaOutputConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.TelnetServerConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.WiegandConf
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiProfileConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiSetting
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiStaConfig
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.TlvFactory
import com.beldeto.swdk.auth.v2.service.consts.ConfigTag
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isHidRModule
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isInline
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isIotSensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isNewSensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportWifiOneCommand
import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.firmware.configuration.contracts.DataBuilderDelegate
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toHexStr
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toUtf8String
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toBytes
import com.beldeto.swdk.utils.extensions.StringExt.Companion.asciiStringToByteArray
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.extensions.StringExt.Companion.utf8StringToByteArray
import kotlin.experimental.and
import kotlin.experimental.or
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * All state lives in the companion object, so every caller shares one dataDelegate and the getters
 * are called without an instance.
 */
class DataBuilder {
    companion object {
        /**
         * Maximum name size in UTF-8 bytes, not characters; getNameData trims whole code points
         * until the encoding fits.
         */
        private const val LIMIT_NAME_LENGTH = 20

        /**
         * Tag numbers passed to buildCommand are written in decimal after -t, so 0x1c appears as
         * -t28 and 0x64 as -t100.
         */
        private const val OSDP_CONFIG_TAG = 0x1c
        private const val TELNET_SERVER_CONFIG_TAG = 0x64

        private const val CLI_SET_CMD = "conf set"
        private const val BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----"
        private const val END_CERTIFICATE = "-----END CERTIFICATE-----"

        /**
         * Process-wide hook behind the serial, server time, auth token, root certificate,
         * activation distance, transport key and Wi-Fi MAC lookups. While it is null those getters
         * return null, server time becomes 0 and no token is fetched. Assigning it replaces it for
         * every caller.
         */
        var dataDelegate: DataBuilderDelegate? = null

        /**
         * Joins the parts with single spaces and adds the extra flag only when it is non-empty;
         * buildCommand(0, 0x1c, "protobuf", "0a02", "--update") gives "conf set -i0 -t28
         * -fprotobuf -v0a02 --update".
         */
        private fun buildCommand(id: Int, tag: Int, field: String, value: String, extraPara: String = ""): String {
            var command = "$CLI_SET_CMD -i$id -t$tag -f$field -v$value"
            if (extraPara.isNotEmpty()) {
                command = "$command $extraPara"
            }
            return command
        }

        /**
         * Unlike the telnet pair below, which choose between a plain set and an update, the OSDP
         * command always carries --update.
         */
        fun buildOsdpConfigForUpdate(data: String): String {
            return buildCommand(0, OSDP_CONFIG_TAG, "protobuf", data, "--update")
        }

        /**
         * Plain set variant, chosen by getCLICommand for a new sensor or when telnet is being
         * turned off.
         */
        private fun buildTelnetServerConfig(data: String): String {
            return buildCommand(0, TELNET_SERVER_CONFIG_TAG, "protobuf", data)
        }

        private fun buildTelnetServerConfigForUpdate(data: String): String {
            return buildCommand(0, TELNET_SERVER_CONFIG_TAG, "protobuf", data, "--update")
        }

        /**
         * A reset sensor gets a fixed 16-character serial and a sensor that is not new keeps its
         * stored serial. Only a new sensor asks the delegate, and it does so once per successful
         * answer.
         */
        private suspend fun doGetSerial(sensor: Sensor): String? {
            if (sensor.isReset) return "0000000000000000"
            if (!sensor.isNewSensor()) {
                return sensor.serial
            }
            if (sensor.isAlreadyFetchSerial) {
                return sensor.serial
            }
            val manufactureData = dataDelegate?.generateManufacture(sensor)

            // Only a non-empty answer is cached and marks the serial as fetched, so a null or
            // empty answer is asked for again on the next call; the empty string is still
            // returned.
            if (!manufactureData.isNullOrEmpty()) {
                sensor.serial = manufactureData
                sensor.isAlreadyFetchSerial = true
            }
            return manufactureData
        }

        private suspend fun doGetServerTime(sensor: Sensor): Long {
            return dataDelegate?.retrieveServerTime(sensor) ?: 0L
        }

        /**
         * Returns nothing; any token has to be stored on the sensor by the delegate, which is
         * where getAuthenToken reads it afterwards.
         */
        private suspend fun doGetAuthenToken(sensor: Sensor) {
            dataDelegate?.retrieveServerConfig(sensor)
        }

        private suspend fun retrieveServerRootCert(sensor: Sensor): String? {
            return dataDelegate?.retrieveServerRootCert(sensor)
        }

        private suspend fun allocateWifiMacAddress(sensor: Sensor): String? {
            return dataDelegate?.allocateWifiMacAddress(sensor)
        }

        /**
         * Keeps the first PEM block with its markers and drops any text before BEGIN and after the
         * first END marker. The result is null when either marker is missing or END comes first.
         * For "x\n-----BEGIN CERTIFICATE-----\nAB\n-----END CERTIFICATE-----\n" the leading "x\n"
         * and the trailing newline are dropped.
         */
        private fun readCertFile(certBytes: ByteArray, beginTag: String, endTag: String): ByteArray? {
            val certString = certBytes.toUtf8String()
            val beginCert = certString.indexOf(beginTag)
            val endCert = certString.indexOf(endTag)
            return if (beginCert > -1 && endCert > beginCert) {
                certString.substring(beginCert, endCert + endTag.length).utf8StringToByteArray()
            } else null
        }

        /**
         * Little-endian: 300 (0x012C) becomes [0x2C, 0x01].
         */
        private fun uShortToByteArray(value: UShort): ByteArray {
            val byte0 = value.toByte()
            val byte1 = (value.toInt() shr 8).toByte()
            return byteArrayOf(byte0, byte1)
        }

        /**
         * getBackgroundIosBitIndex accepts an AD structure only when these three bytes follow a
         * length byte equal to BACKGROUND_IOS_ADV_DATA_LENGTH.
         */
        private val BACKGROUND_IOS_DATA_PROGRAM_ID = byteArrayOf(0xFF.toByte(), 0x4C, 0x00)
        private const val BACKGROUND_IOS_ADV_DATA_LENGTH = 0x14

        private val MY_UUID = "fb280000-c491-405c-a910-869997153a4f"

        /**
         * Returns the hex characters at positions 4–7 of a matching UUID as two bytes; a UUID that
         * fails validUUID gives an empty array.
         */
        private fun getCustomUuidBytesFromUuidString(uuid: String?): ByteArray {
            return if (validUUID(uuid)) {
                uuid!!.substring(4, 8).hexStringToByteArray()
            } else ByteArray(0)
        }

        /**
         * A UUID matches when it equals MY_UUID at every position except characters 4–7, which may
         * hold anything. A null UUID builds "null0000null" and so never matches.
         */
        private fun validUUID(uuid: String?): Boolean {
            return MY_UUID == (uuid?.substring(0, 4) + "0000" + uuid?.substring(8))
        }

        /**
         * Produces a three-byte record: the two custom UUID bytes in swapped order, then the bit
         * index taken from the background advertisement. A matching UUID with "1234" at positions
         * 4–7 and a bit index of 13 gives [0x34, 0x12, 0x0D]. An invalid UUID or a missing bit
         * index (0xFF) gives an empty array, which getLeashingUUIDData skips.
         */
        private fun getUuidHashData(uuid: String?, backgroundIosAdvData: String?): ByteArray {
            if (validUUID(uuid)) {
                val result = ByteArray(3)
                val customUUid = getCustomUuidBytesFromUuidString(uuid)

                result[0] = customUUid[1]
                result[1] = customUUid[0]

                val backgroundBitIndex = getBackgroundIosBitIndex(backgroundIosAdvData)
                if (backgroundBitIndex != 0xFF) {
                    result[2] = (backgroundBitIndex).toByte()
                    return result
                }
            }
            return ByteArray(0)
        }

        /**
         * Walks the hex advertisement as length-prefixed AD structures until one has the expected
         * length and program ID. It then compares that structure byte by byte with
         * Sticker.DEFAULT_BACKGROUND_IOS_ADV_DATA and returns the differing byte's index times 8
         * plus getFirstSetBitIndexInByte of that byte. Null or empty input, no matching structure,
         * or no difference returns 0xFF.
         */
        private fun getBackgroundIosBitIndex(backgroundIosAdvData: String?): Int {
            if (backgroundIosAdvData.isNullOrEmpty()) {
                return 0xFF
            }
            val data = backgroundIosAdvData.hexStringToByteArray()

            // Search for the Background iOS Data Program ID
            var foundPosition = 0
            var found = false
            // Each length byte counts the bytes after it, so the next structure starts partLength
            // + 1 bytes later; a length of 2 at position 0 moves the scan to 3.
            while (foundPosition < data.size) {
                val partLength = data[foundPosition].toInt() and 0xFF // Get the AD length
                if (partLength == BACKGROUND_IOS_ADV_DATA_LENGTH &&
                    data[foundPosition + 1] == BACKGROUND_IOS_DATA_PROGRAM_ID[0] &&
                    data[foundPosition + 2] == BACKGROUND_IOS_DATA_PROGRAM_ID[1] &&
                    data[foundPosition + 3] == BACKGROUND_IOS_DATA_PROGRAM_ID[2]
                ) {
                    found = true
                    break
                }
                // Go to next if this is not Background iOS Data Program ID
                foundPosition += partLength + 1
            }

            // If custom background iOS data program ID has been found, compare its advertised data with the default one, otherwise return 0xFF
            return if (found) {
                val partLength = data[foundPosition].toInt() and 0xFF
                // Get the advertised data
                val advertisedData = data.copyOfRange(foundPosition + 1, foundPosition + 1 + partLength)
                for (i in advertisedData.indices) {
                    if (advertisedData[i] != Sticker.DEFAULT_BACKGROUND_IOS_ADV_DATA[i]) {
                        val firstSetBitIndex = getFirstSetBitIndexInByte(advertisedData[i])
                        // A difference in byte 1 whose value is 0x04 gives 1 * 8 + 5 = 13.
                        return i * 8 + firstSetBitIndex
                    }
                }
                0xFF
            } else {
                0xFF
            }
        }

        /**
         * Scans from the least-significant bit and numbers the first set bit from the
         * most-significant end, so 0x04 (bit 2) gives 5 and 0x01 gives 7. A zero byte gives 0xFF.
         */
        fun getFirstSetBitIndexInByte(diffByte: Byte): Int {
            for (i in 0..7) {
                if ((diffByte.toInt() shr i and 1) != 0) {
                    return 7 - i
                }
            }
            return 0xFF
        }

        /**
         * Sends the low byte of the two's-complement value, so -59 becomes the byte 0xC5; a null
         * power becomes "00".
         */
        private fun negativeToHex(txPower: Int?): String {
            if (txPower != null) {
                return byteArrayOf((txPower and 0xFF).toByte()).toHexString()
            }
            return "00"
        }

        /**
         * Eight bytes, least significant first: 0x0102 becomes 02 01 00 00 00 00 00 00.
         */
        private fun longToByteArray(value: Long): ByteArray {
            var result = value
            return ByteArray(8) {
                val byte = (result and 0xFF).toByte()
                result = result shr 8
                byte
            }
        }

        /**
         * Little-endian bytes of the IEEE 754 bit pattern: 1.0f (0x3F800000) becomes [0x00, 0x00,
         * 0x80, 0x3F].
         */
        private fun floatToByteArray(value: Float): ByteArray {
            val bits = java.lang.Float.floatToIntBits(value)
            return byteArrayOf(bits.toByte(), (bits shr 8).toByte(), (bits shr 16).toByte(), (bits shr 24).toByte())
        }

        /**
         * The mask is built as an Int and narrowed to a byte, so only offsets 0–7 have an effect;
         * clearBit(0x03, 1) gives 0x01.
         */
        private fun clearBit(value: Byte, offset: Int): Byte {
            return value and (1 shl offset).inv().toByte()
        }

        private fun setBit(value: Byte, offset: Int): Byte {
            return (value or (1 shl offset).toByte())
        }

        /**
         * A HidR module contributes one output: its configured one, or OUTPUT_UNKNOWN if that is
         * not a CardOutput value. Inline and IoT sensors contribute their whole list, and any
         * other sensor contributes none. Sensor.getSensorOutputConfigData turns the list into a
         * number, which is rendered through IntExt.toBytes.
         */
        suspend fun getSensorOutputData(sensor: Sensor): String {
            val outputs: ArrayList<Configuration.CardOutput> = arrayListOf()

            if (sensor.isHidRModule()) {
                val output = Configuration.CardOutput.values().find { it == sensor.hidRModuleOutput }
                outputs.add(output ?: Configuration.CardOutput.OUTPUT_UNKNOWN)
            } else if (sensor.isInline() || sensor.isIotSensor()) {
                val inLineIotModuleOutput = sensor.inLineIotModuleOutput
                if (inLineIotModuleOutput != null) {
                    outputs.addAll(inLineIotModuleOutput)
                }
            }

            // F2F wins when both outputs are present. Either change lands only if oneConfigData
            // already exists, and only before getOnceSubmitData encodes it.
            if (outputs.contains(Configuration.CardOutput.F2F)) {
                // add F2F Conf
                sensor.oneConfigData?.f2fConf = F2FConf(sensor.isCasiOutput)
            } else if (outputs.contains(Configuration.CardOutput.WIEGAND)) {
                // add Wiegand Conf
                sensor.oneConfigData?.wiegandConf = (sensor.oneConfigData?.wiegandConf ?: WiegandConf()).apply {
                    wiegandOutput = sensor.wiegandOutput
                }
            }

            val config = Sensor.getSensorOutputConfigData(outputs)
            return config.toInt().toBytes().toHexString()
        }

        suspend fun getMacForExtenderData(sensor: Sensor): String? {
            return sensor.extenderReaderData
        }

        /**
         * A range of 300 (0x012C) is sent as 2C 01.
         */
        suspend fun getJitterFilterRange(sensor: Sensor): String {
            val number = sensor.jitterFilterRange.toInt()
            // little-endian create 2-byte
            val bytes = byteArrayOf(
                number.toByte(),
                (number shr 8).toByte()
            )
            return bytes.toHexString()
        }

        /**
         * Values above 255 keep only their low byte, so 260 sends 0x04.
         */
        suspend fun getJitterFilterSample(sensor: Sensor): String {
            // a byte array of just the least-significant byte
            val bytes = byteArrayOf(sensor.jitterFilterSample.toByte())
            return bytes.toHexString()
        }

        /**
         * Emits two TLV items: the keypad format in one byte and the maximum days in two bytes. A
         * null pinMaxDaysStore sends 00 00, and 30 sends 00 1E.
         */
        suspend fun getKeypadConfigData(sensor: Sensor): String {
            val pinMaxDaysStore = sensor.pinMaxDaysStore
            // big-endian 2-byte
            val maxDaysStore = byteArrayOf(
                if (pinMaxDaysStore != null) (pinMaxDaysStore shr 8).toByte() else 0,
                pinMaxDaysStore?.toByte() ?: 0
            )
            val factory = TlvFactory()
            factory.addItem(Tlv(ConfigTag.TAG_RELAY_KEYPAD_FORMAT.value, 1, 0, byteArrayOf(sensor.keypadFormatType.toByte())))
            factory.addItem(Tlv(ConfigTag.TAG_RELAY_KEYPAD_MAX_DAYS_STORE.value, 2, 0, maxDaysStore))
            return factory.getTlvHexString(true)
        }

        /**
         * Takes serial characters 4–7 and 12–15, then one tx-power byte and three zero bytes. The
         * serial "0000ABCD0000EF12" with txPower -59 gives "ABCD", "EF12", the byte 0xC5 and
         * "000000". A null serial returns null.
         */
        suspend fun getBeaconData(sensor: Sensor): String? {
            val serial = doGetSerial(sensor) ?: return null
            return "${serial.substring(4, 8)}${serial.substring(12, 16)}${negativeToHex(sensor.txPower)}000000"
        }

        suspend fun getBeaconWakeupData(sensor: Sensor): String? {
            return sensor.useBeaconWakeup?.toHexStr()
        }

        /**
         * Unlike most getters, a missing certificate is an error: null or empty data throws
         * ErrorDetail with SensorBuildDataFailed.
         */
        suspend fun getServerCertKey(sensor: Sensor): String? {
            val data = retrieveServerRootCert(sensor)
            return if (!data.isNullOrEmpty()) {
                data.asciiStringToByteArray().toHexString()
            } else {
                throw ErrorDetail(null, ErrorCode.SensorBuildDataFailed, null, "ServerCertKey")
            }
        }

        /**
         * The interval is stored in milliseconds and sent as whole seconds in two big-endian
         * bytes, so 60000 becomes 60, sent as 00 3C. Anything under 1000 ms rounds down to 0 and
         * returns null.
         */
        suspend fun getPollingInterval(sensor: Sensor): String? {
            val inlineInterval = sensor.pollingInterval ?: return null
            val interval = inlineInterval / 1000
            if (interval > 0) {
                return byteArrayOf(interval.shr(8).toByte(), interval.toByte()).toHexString()
            }

            return null
        }

        suspend fun getLeashingEnableData(sensor: Sensor): String? {
            return sensor.leashingEnable.toHexStr()
        }

        /**
         * The output is a count byte followed by one three-byte record per config that yields one;
         * configs without a record leave no gap. Two valid configs give 02 and six bytes, while
         * none, or a null list, returns null.
         */
        suspend fun getLeashingUUIDData(sensor: Sensor): String? {
            val leashingConfigs = sensor.leashingConfigs
            if (leashingConfigs != null) {
                var subKey = 0
                var mainKey = byteArrayOf()
                for (config in leashingConfigs) {
                    val data = getUuidHashData(config.leashingUuid, config.backgroundUuid)
                    if (data.isNotEmpty()) {
                        subKey++
                        mainKey += data
                    }
                }

                if (subKey > 0) {
                    val key = byteArrayOf(
                        subKey.toByte()
                    )
                    return (key + mainKey).toHexString()
                }
            }
            return null
        }

        suspend fun getTapInOutDistanceData(sensor: Sensor): String? {
            return sensor.tapInOutDistance.toBytes().toHexString()
        }

        suspend fun getModuleOutput(sensor: Sensor): String? {
            val cardOutput = sensor.hidRModuleOutput
            return cardOutput.valueEnum.toBytes().toHexString()
        }

        suspend fun getAutoDisconnectData(sensor: Sensor): String? {
            return byteArrayOf(sensor.autoDisconnect).toHexString()
        }

        /**
         * Sends the two upper bytes of the float in little-endian order, dropping the low 16 bits
         * of the pattern: 1.0 gives 00 00 80 3F, of which 80 3F is sent.
         */
        suspend fun getAntiPassBackData(sensor: Sensor): String? {
            val data = floatToByteArray(sensor.antiPassBack.toFloat())
            return byteArrayOf(data[2], data[3]).toHexString()
        }

        /**
         * The delegate's value is narrowed to UShort and sent little-endian, so 300 becomes 2C 01.
         * With no delegate or a null answer the result is null.
         */
        suspend fun getActivationDistanceData(sensor: Sensor): String? {
            val data = dataDelegate?.getActivationDistance(sensor) ?: return null
            return uShortToByteArray(data.toUShort()).toHexString()
        }

        suspend fun getSerialData(sensor: Sensor): String? {
            return doGetSerial(sensor)
        }

        /**
         * Rewrites byte 1 of the device configuration. An external antenna sets bit 0 and clears
         * bit 1; false or null clears bit 0 and sets bit 1, so 0x02 becomes 0x01 with an external
         * antenna. The byte is written back into the array read from the sensor and the whole
         * array is returned. An array of fewer than two bytes, or none, gives null.
         */
        suspend fun getRelayAntenna(sensor: Sensor): String? {
            val currentBytes = sensor.devConfigurationBytes
            if (currentBytes != null && currentBytes.size > 1) {
                newSodDevConfig@ run {
                    var newByte = currentBytes[1]
                    if (sensor.useExternalAntenna == true) {
                        newByte = setBit(newByte, 0)
                        newByte = clearBit(newByte, 1)
                    } else { // inner antenna mode
                        newByte = clearBit(newByte, 0)
                        newByte = setBit(newByte, 1)
                    }
                    currentBytes[1] = newByte
                    return currentBytes.toHexString()
                }
            }
            return null
        }

        /**
         * A reset sensor gets a fixed 32-character value without the delegate being consulted.
         */
        suspend fun getTransportKeyData(sensor: Sensor): String? {
            if (sensor.isReset) return "00000000000000000000000000000000"
            return dataDelegate?.getTransportKey(sensor)
        }

        /**
         * The advertisement string is sent with every hyphen removed.
         */
        suspend fun getUUIDData(sensor: Sensor): String {
            return sensor.advertisement.replace("-", "")
        }

        /**
         * Keeps only the first byte of the sequence IntExt.toBytes returns.
         */
        suspend fun getMifareSectorsData(sensor: Sensor): String {
            val sectors = sensor.mifareSectorsToRead
            return sectors.toBytes().copyOfRange(0, 1).toHexString()
        }

        /**
         * Server times below 1 return null and leave lastConfigTime unchanged; this includes the 0
         * used when there is no delegate. Otherwise the time is recorded on the sensor and sent as
         * eight little-endian bytes.
         */
        suspend fun getConfigTime(sensor: Sensor): String? {
            val value = doGetServerTime(sensor)
            if (value < 1) {
                return null
            }
            sensor.lastConfigTime = value
            return longToByteArray(value).toHexString()
        }

        suspend fun getWalletEncryptionKey(sensor: Sensor): String? {
            val encryptionKey = sensor.virtualWalletEncryptionKey
            return if (!encryptionKey.isNullOrEmpty()) {
                return encryptionKey
            } else {
                null
            }
        }

        suspend fun getWalletData(sensor: Sensor): String? {
            val credentials = sensor.virtualWalletCredentials
            return if (!credentials.isNullOrEmpty()) {
                return credentials
            } else {
                null
            }
        }

        suspend fun getServerHost(sensor: Sensor): String? {
            val data = sensor.serverHost
            if (!data.isNullOrEmpty()) {
                return data.asciiStringToByteArray().toHexString()
            }
            return null
        }

        /**
         * The token is fetched only when missing, and the result is read again from
         * sensor.authenToken afterwards, so it appears only if the delegate stored it there. A
         * token that stays empty yields an empty hex string.
         */
        suspend fun getAuthenToken(sensor: Sensor): String? {
            if (sensor.authenToken.isNullOrEmpty()) {
                doGetAuthenToken(sensor)
            }

            val authenToken = sensor.authenToken
            return if (authenToken != null) authenToken.asciiStringToByteArray().toHexString() else null
        }

        suspend fun getPollingApi(sensor: Sensor): String? {
            val url = sensor.pollingApi
            if (url != null) {
                return url.asciiStringToByteArray().toHexString()
            }
            return null
        }

        /**
         * Each Wi-Fi getter prefixes its payload with a one-byte marker: 0x01 security mode, 0x02
         * name, 0x03 password, 0x04 root certificate, 0x05 client key and 0x06 client certificate.
         */
        suspend fun getWifiClientKey(sensor: Sensor): String? {
            val data = sensor.wifiClientKey
            if (data != null && data.isNotEmpty()) {
                return (byteArrayOf(0x05) + data).toHexString()
            }
            return null
        }

        /**
         * The certificate hex is also stored on the sensor, without the marker byte.
         */
        suspend fun getWifiClientCert(sensor: Sensor): String? {
            val data = sensor.wifiClientCert
            if (data != null && data.isNotEmpty()) {
                sensor.clientCertString = data.toHexString()
                return (byteArrayOf(0x06) + data).toHexString()
            }
            return null
        }

        /**
         * The stored file is cut to its first PEM block, and data without one returns null even
         * when it is not empty. rootCertString receives the trimmed block without the marker.
         */
        suspend fun getWifiRootCert(sensor: Sensor): String? {
            val data = sensor.wifiRootCert
            if (data != null && data.isNotEmpty()) {
                val loadedCert = readCertFile(data, BEGIN_CERTIFICATE, END_CERTIFICATE) ?: return null
                sensor.rootCertString = loadedCert.toHexString()
                return (byteArrayOf(0x04) + loadedCert).toHexString()
            }
            return null
        }

        /**
         * Sent only for Wpa2Personal; any other type returns null even when a password is stored.
         */
        suspend fun getWifiPassword(sensor: Sensor): String? {
            if (sensor.wifiType == WifiType.Wpa2Personal) {
                val data = sensor.wifiPassword
                if (!data.isNullOrEmpty()) {
                    return (byteArrayOf(0x03) + data.asciiStringToByteArray()).toHexString()
                }
            }
            return null
        }

        suspend fun getWifiAntennaMode(sensor: Sensor): String? {
            return sensor.useWifiExternalAntenna.toHexStr()
        }

        /**
         * A negative type value returns null.
         */
        suspend fun getWifiSecMode(sensor: Sensor): String? {
            val securityMode = sensor.wifiType.value
            if (securityMode >= 0) {
                return byteArrayOf(0x01, securityMode.toByte()).toHexString()
            }
            return null
        }

        /**
         * The name is encoded as UTF-8, whereas the passwords are encoded as ASCII.
         */
        suspend fun getWifiName(sensor: Sensor): String? {
            val data = sensor.wifiName
            if (data.isNullOrEmpty()) {
                return null
            }
            return (byteArrayOf(0x02) + data.utf8StringToByteArray()).toHexString()
        }

        /**
         * Needs isSupportWifiOneCommand; the band is a ProtoBuf message and is encoded directly.
         */
        suspend fun getWifiPreferBand(sensor: Sensor): String? {
            if (sensor.isSupportWifiOneCommand()) {
                val wifiBand = sensor.wifiPreferBand
                if (wifiBand != null) {
                    return ProtoBuf.encodeToByteArray(wifiBand).toHexString()
                }
            }
            return null
        }

        /**
         * Allocates a MAC only for a sensor that has a device ID and no MAC yet, and returns null
         * otherwise. The allocated address is stored on the sensor. Both hex IDs are parsed into
         * the FactoryConfig message together with any known flash size.
         */
        suspend fun getWifiMacAddress(sensor: Sensor): String? {
            val deviceId = sensor.deviceId
            if (deviceId.isNullOrEmpty()) {
                return null
            }

            val wifiMacAddress = sensor.wifiMacAddress
            if (!wifiMacAddress.isNullOrEmpty()) {
                return null
            }

            val allocatedWifiMacAddress = allocateWifiMacAddress(sensor) ?: return null

            sensor.allocatedWifiMacAddress = allocatedWifiMacAddress
            val factoryConfig = FactoryConfig(deviceId.hexStringToByteArray(), allocatedWifiMacAddress.hexStringToByteArray(), sensor.factoryConfig?.flashSize)

            sensor.factoryConfig?.flashSize?.let { flashSize ->
                factoryConfig.flashSize = flashSize
            }
            return ProtoBuf.encodeToByteArray(factoryConfig).toHexString()
        }

        suspend fun getNameData(sensor: Sensor): String? {
            var name = if (sensor.isReset) {
                ""
            } else {
                sensor.sensorName
            } ?: return null

            // The name is cut to at most 20 UTF-8 bytes and prefixed by its byte length as two hex
            // digits: "Door" gives "04446f6f72". A reset sensor sends "00".
            while (name.utf8StringToByteArray().size > LIMIT_NAME_LENGTH) {
                // Removes the last code point, so a surrogate pair is never split. A 21-character
                // ASCII name loses one character, and each pass of the loop drops one multi-byte
                // character.
                name = name.substring(0, name.offsetByCodePoints(name.length, -1))
            }

            val nameBytes = name.utf8StringToByteArray()
            // The length is at most 20, so a leading zero is needed only below 16: a length of 4
            // gives "4", which then becomes "04".
            val nameLengthHex = nameBytes.size.toUShort().toString(16)
            val zerosUntil10 = if (nameLengthHex.length < 2) "0" else ""
            return zerosUntil10 + nameLengthHex + nameBytes.toHexString()
        }

        suspend fun getEnterpriseWifiMode(sensor: Sensor): String? {
            if (sensor.isSupportWifiOneCommand() && sensor.wifiType == WifiType.Wpa2Enterprise) {
                val wifiMode = sensor.enterpriseWifiMode
                if (wifiMode != null) {
                    return ProtoBuf.encodeToByteArray(wifiMode).toHexString()
                }
            }
            return null
        }

        /**
         * Sent only when the Wi-Fi one command is supported, the type is Wpa2Enterprise and the
         * mode is AUTOMATIC. The value is plain ASCII hex without a marker byte, and the same
         * applies to getEnterpriseWifiPassword.
         */
        suspend fun getEnterpriseWifiUsername(sensor: Sensor): String? {
            if (sensor.isSupportWifiOneCommand() && sensor.wifiType == WifiType.Wpa2Enterprise
                && sensor.enterpriseWifiMode == WifiSetting.Wpa2EnterpriseMode.AUTOMATIC
            ) {
                val userName = sensor.enterpriseWifiUserName
                if (userName.isNullOrEmpty()) {
                    return null
                }
                return userName.asciiStringToByteArray().toHexString()
            }
            return null
        }

        suspend fun getEnterpriseWifiPassword(sensor: Sensor): String? {
            if (sensor.isSupportWifiOneCommand() && sensor.wifiType == WifiType.Wpa2Enterprise
                && sensor.enterpriseWifiMode == WifiSetting.Wpa2EnterpriseMode.AUTOMATIC
            ) {
                val pass = sensor.enterpriseWifiPassword
                if (pass.isNullOrEmpty()) {
                    return null
                }
                return pass.asciiStringToByteArray().toHexString()
            }
            return null
        }

        /**
         * Same type and mode checks, but without isSupportWifiOneCommand, and with the 0x03 marker
         * byte that getWifiPassword uses.
         */
        suspend fun getEnterpriseWifiPassSepar(sensor: Sensor): String? {
            if (sensor.wifiType == WifiType.Wpa2Enterprise && sensor.enterpriseWifiMode == WifiSetting.Wpa2EnterpriseMode.AUTOMATIC) {
                val data = sensor.enterpriseWifiPassword
                if (!data.isNullOrEmpty()) {
                    return (byteArrayOf(0x03) + data.asciiStringToByteArray()).toHexString()
                }
            }
            return null
        }

        suspend fun getPushToOpen(sensor: Sensor): String? {
            return sensor.blePushToOpen?.toHexStr()
        }

        /**
         * Copies wifiOneConfigData by encoding and decoding it, so the edits below change only
         * wifiOneConfigDataForConfiguring. When wifiOneConfigData is null, any earlier snapshot is
         * reused.
         */
        suspend fun getWifiOneSubmitData(sensor: Sensor): String? {
            sensor.wifiOneConfigData?.let { data ->
                sensor.wifiOneConfigDataForConfiguring = ProtoBuf.decodeFromByteArray<WifiAppConfig>(ProtoBuf.encodeToByteArray(data))
            }

            sensor.wifiOneConfigDataForConfiguring?.also {
                // With a profile ID, the station config is replaced by one that keeps only the
                // antenna, and the profile config is created if absent. Without one, the profile
                // config is removed.
                if (sensor.wifiProfileID > 0) {
                    // add ProfileID into WifiAppConfig configuration
                    val antenna = it.wifiConfig?.antenna ?: 0u
                    it.wifiConfig = WifiStaConfig().also { config -> config.antenna = antenna }

                    // msg.wifi_profile_config = WifiProfileConfig{wifi_profiles=WifiProfile{profile_id=:profileId}}
                    it.wifiProfileConfig = it.wifiProfileConfig ?: WifiProfileConfig()
                    it.wifiProfileConfig!!.wifiProfiles = it.wifiProfileConfig!!.wifiProfiles
                        ?: com.beldeto.swdk.auth.v2.entities.protobuf.WifiProfile()

                    // If no stored profile has that key, the profile message keeps whatever id and
                    // timestamp it already had.
                    val profile: WifiProfile? = sensor.wifiProfiles?.find { p ->
                        p.profileKey == sensor.wifiProfileID
                    }

                    profile?.also { p ->
                        it.wifiProfileConfig!!.wifiProfiles!!.profileId = p.profileKey
                        it.wifiProfileConfig!!.wifiProfiles!!.timestamp = p.profileModified
                    }
                } else {
                    it.wifiProfileConfig = null
                }
            }

            sensor.wifiOneConfigDataForConfiguring?.also {
                return ProtoBuf.encodeToByteArray(it).toHexString()
            }
            return null
        }

        /**
         * When wifiOneConfigData already has a HostMediaOutputConfig, that same object is edited,
         * so the changes also show there. The host URL is always overwritten, even with null;
         * mutual auth, token and certificate keep their old values unless the sensor supplies new
         * ones.
         */
        suspend fun getSecondMediaHost(sensor: Sensor): String? {
            val hostMediaOutputConfig = sensor.wifiOneConfigData?.hostMediaOutputConfig ?: HostMediaOutputConfig()
            hostMediaOutputConfig.hostUrl = sensor.secondMediaHost
            sensor.enableSecondMediaMutualAuthen?.let { enable ->
                hostMediaOutputConfig.enableMutualAuthen = enable
            }
            if (!sensor.secondMediaToken.isNullOrEmpty()) {
                // A token "abc" becomes "Bearer abc"; a token that already starts with "Bearer "
                // is kept as is.
                sensor.secondMediaToken?.let { token ->
                    hostMediaOutputConfig.authenToken = if (!token.startsWith("Bearer ")) "Bearer $token" else token
                }
            }
            if (!sensor.secondMediaCert.isNullOrEmpty()) {
                hostMediaOutputConfig.hostRootCert = sensor.secondMediaCert
            }
            return ProtoBuf.encodeToByteArray(hostMediaOutputConfig).toHexString()
        }

        /**
         * An explicit cLICommand wins and is sent as its UTF-8 bytes in hex. Otherwise a telnet
         * command is built when telnet is enabled or a telnet config already exists; in any other
         * case the result is null.
         */
        suspend fun getCLICommand(sensor: Sensor): String? {
            var command = sensor.cLICommand
            if (!command.isNullOrEmpty()) {
                return command.toByteArray().toHexString()
            }
            if (!sensor.isTelnetEnabled && sensor.oneConfigData?.telnetServerConfig == null) {
                return null
            }

            // The telnet config is also stored in oneConfigData, so getOnceSubmitData includes it
            // when it runs afterwards.
            if (sensor.oneConfigData == null) {
                sensor.oneConfigData = Configuration()
            }

            val telnetServerConfig = sensor.oneConfigData?.telnetServerConfig ?: TelnetServerConfig()
            sensor.oneConfigData?.telnetServerConfig = telnetServerConfig
            telnetServerConfig.enableTelnetServer = sensor.isTelnetEnabled
            // Password and expiry are sent only while telnet is enabled. An empty password or a
            // non-positive expiry is cleared.
            if (sensor.isTelnetEnabled) {
                if (sensor.telnetPassword.isNullOrEmpty()) {
                    telnetServerConfig.password = null
                } else {
                    telnetServerConfig.password = sensor.telnetPassword
                }
                val expiredTime = sensor.telnetExpireTime
                if (expiredTime != null && expiredTime > 0) {
                    telnetServerConfig.expiredTime = expiredTime.toULong()
                } else {
                    telnetServerConfig.expiredTime = null
                }
            } else {
                telnetServerConfig.password = null
                telnetServerConfig.expiredTime = null
            }

            // The command carries a new Configuration holding only the telnet config, not the rest
            // of oneConfigData.
            val configuration = Configuration()
            configuration.telnetServerConfig = telnetServerConfig

            // A new sensor, or a request to disable telnet, uses a plain set; an existing sensor
            // with telnet enabled uses --update. The finished command text is then sent as ASCII
            // hex.
            command = if (sensor.isNewSensor() || !sensor.isTelnetEnabled) {
                buildTelnetServerConfig(ProtoBuf.encodeToByteArray(configuration).toHexString())
            } else {
                buildTelnetServerConfigForUpdate(ProtoBuf.encodeToByteArray(configuration).toHexString())
            }

            return command.asciiStringToByteArray().toHexString()
        }

        /**
         * Encodes oneConfigData and decodes it back into oneConfigDataForConfiguring, a separate
         * snapshot of what was sent. An encoding with no bytes returns null and leaves the
         * snapshot as it was.
         */
        suspend fun getOnceSubmitData(sensor: Sensor): String? {
            var data = sensor.oneConfigData ?: return null
            val dataHex = ProtoBuf.encodeToByteArray(data).toHexString()
            if (dataHex.isNotEmpty()) {
                data = ProtoBuf.decodeFromByteArray(dataHex.hexStringToByteArray())
                sensor.oneConfigDataForConfiguring = data
                return dataHex
            }
            return null
        }

        /**
         * The install mode's value is sent as a single byte; a null mode gives null.
         */
        suspend fun getSetOSDPCommand(sensor: Sensor): String? {
            return sensor.osdpInstallMode?.let { byteArrayOf(it.value).toHexString() }
        }

        suspend fun getOSDPConfig(sensor: Sensor): String? {
            val config = sensor.osdpConf
            return if (config != null) {
                (ProtoBuf.encodeToByteArray(config)).toHexString()
            } else null
        }

        suspend fun getCustomOSDPCommand(sensor: Sensor): String? {
            val customCmd = sensor.customOSDP
            return if (!customCmd.isNullOrEmpty()) {
                customCmd
            } else null
        }

        /**
         * Null entries are dropped. An array with no non-null entries, or no array at all, returns
         * null.
         */
        suspend fun getBitTransform(sensor: Sensor): String? {
            val data = sensor.transformationAlgorithms
            if (data != null) {
                val bitTransformation = BitTransformation()
                val finalData = data.toList().filterNotNull()
                if (finalData.isNotEmpty()) {
                    bitTransformation.transformationAlgorithm.addAll(finalData)
                    return ProtoBuf.encodeToByteArray(bitTransformation).toHexString()
                } else {
                    return null
                }
            }
            return null
        }
    }
}
