/*
 * Reads identity, configuration, radio and Wi‑Fi data from a sensor over an LF link and turns each
 * raw byte reply into a typed value. Each public getter sends one command through sendLfCommand,
 * which logs and times the exchange and hands it to SensorSessionHelper with a retry count. The
 * reply's payload is then mapped through SabreTransportContext.convert into a number, a string, a
 * TLV-parsed object or a protobuf message, and the result is logged. Commands given as APDU_CMD
 * are built into hex strings by ApduCommandHelper, while others are fixed hex strings. Wi‑Fi
 * scanning tries the extended command first and falls back to a fixed 35-byte record format when
 * that yields nothing.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.enums.ApduCmdType
import com.beldeto.swdk.auth.v2.entities.ble.adapter.BootloaderRevision
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.entities.ble.adapter.WifiInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.OSDPConf
import com.beldeto.swdk.auth.v2.entities.protobuf.SamDetail
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorTemperature
import com.beldeto.swdk.auth.v2.entities.protobuf.SensorVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAuthenMode
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultItem
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultList
import com.beldeto.swdk.auth.v2.service.helper.SabreInfoHelper
import com.beldeto.swdk.auth.v2.service.helper.WifiInfoHelper
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext.Companion.convert
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.getFloat
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toInt
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toSensorName
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toUtf8String
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import kotlinx.serialization.serializer
import kotlin.time.TimeSource

/**
 * ProtoBuf in kotlinx.serialization is marked experimental, so this opt-in covers every protobuf
 * decode in the object.
 */
@OptIn(ExperimentalSerializationApi::class)
object ReadHardwareInfoHelper {
    /**
     * Byte size of one record in the fallback scan reply: a 33-byte SSID, one RSSI byte and one
     * authentication-mode byte. parseWifiData steps through the payload in units of this size.
     */
    private const val WIFI_ITEM_SIZE = 35

    /**
     * Logs the raw payload in hex, tagged with the target type's simple name, then replaces the
     * context's data with the decoded message. Null or empty payloads give null data, but
     * malformed bytes are not caught here, so a decoding exception reaches the caller.
     */
    private inline fun <reified T> decode(ctx: SabreTransportContext<ByteArray>): SabreTransportContext<T?> {
        Log.v(this, "[${T::class.simpleName}] decode = ${ctx.data?.toHexString()}")
        return ctx.convert { it.decodeProto<T>() }
    }

    // Null or empty payloads decode to null
    private inline fun <reified T> ByteArray?.decodeProto(): T? =
        if (this != null && this.isNotEmpty()) {
            // The serializer is looked up from the reified type, so T must be a serializable class
            // known to the default module.
            ProtoBuf.decodeFromByteArray(ProtoBuf.serializersModule.serializer<T>(), this)
        } else {
            null
        }

    /**
     * Builds text only for the BOOTLOADER log line.
     */
    private fun getDebugText(bootloaderRevision: BootloaderRevision): String =
        "BootLoader(ble: ${bootloaderRevision.bLEBootVersion}, chip: ${bootloaderRevision.chipBootVersion})"

    /**
     * Builds text only for the HARDWARE log line and has no effect on the returned data.
     */
    private fun getDebugText(sabreInfo: SabreInfo): String {
        return "SabreInfo(firmwareVersion: ${sabreInfo.firmwareVersion}, chipType: ${sabreInfo.chipType}, activationRange: ${sabreInfo.activationRange.toString()}, txPower: ${sabreInfo.txPower}, antiPassback: ${sabreInfo.antiPassback}, batteryLevel: ${sabreInfo.batteryLevel}, leashingEnable: ${sabreInfo.leashingEnable}, tapInOutDistance: ${sabreInfo.tapInOutDistance}, mifareSectors: ${sabreInfo.mifareSectors}, pushToOpen: ${sabreInfo.pushToOpen}, configurationTime: ${sabreInfo.configurationTime}, configurationTime: ${sabreInfo.configurationTime}, peripheralId: ${sabreInfo.peripheralId}, deviceId: ${sabreInfo.deviceId}, firmwareInfo: ${sabreInfo.firmwareInfo})"
    }

    // Item layout: 33 bytes SSID, 1 byte RSSI, 1 byte authentication mode
    private fun parseItemData(itemData: ByteArray): WifiScanResultItem? {
        val itemLength: Int = itemData.size
        // Records shorter than 35 bytes are dropped. parseWifiData always passes exactly 35 bytes,
        // so this only matters for other callers.
        if (itemLength < WIFI_ITEM_SIZE) {
            return null
        } else {
            val scanResultItem = WifiScanResultItem()
            // The SSID buffer is WIFI_ITEM_SIZE - 2 = 33 bytes, taken from indexes 0 to 32 of the
            // record.
            val ssidBytes = ByteArray(WIFI_ITEM_SIZE - 2)
            itemData.copyInto(ssidBytes, 0, 0, ssidBytes.size)
            scanResultItem.ssid = ssidBytes.toUtf8String()
            // Index 33 is read as unsigned, so a byte 0xC4 becomes 196 rather than -60.
            scanResultItem.rssi = itemData[WIFI_ITEM_SIZE - 2].toInt() and 0xff
            // Index 34 is shifted up by one to line up with WifiAuthenMode.valueEnum: a raw 0
            // looks up valueEnum 1, and a raw 3 looks up valueEnum 4.
            val authenValue = (itemData[WIFI_ITEM_SIZE - 1].toInt() and 0xff) + 0x01
            // Any value with no matching entry falls back to WIFI_AUTH_MAX instead of failing.
            scanResultItem.authenMode =
                WifiAuthenMode.entries.firstOrNull { it.valueEnum == authenValue } ?: WifiAuthenMode.WIFI_AUTH_MAX
            return scanResultItem
        }
    }

    /**
     * Splits the payload into consecutive 35-byte records and ignores any shorter tail. For
     * example, an 80-byte payload gives records at offsets 0 and 35, and the last 10 bytes are
     * skipped. A null payload, or one under 35 bytes, returns null rather than an empty list.
     */
    private fun parseWifiData(data: ByteArray?): WifiScanResultList? {
        val len = data?.size ?: 0
        if (len < WIFI_ITEM_SIZE) return null
        val wifiItems = arrayListOf<WifiScanResultItem>()
        var i = 0
        // The loop runs only while a whole record fits, which keeps copyInto inside the array
        // bounds.
        while (i + WIFI_ITEM_SIZE <= len) {
            val itemData = ByteArray(WIFI_ITEM_SIZE)
            data?.copyInto(itemData, 0, i, i + WIFI_ITEM_SIZE)
            val item = parseItemData(itemData)
            item?.let { wifiItems.add(it) }
            i += WIFI_ITEM_SIZE
        }
        return WifiScanResultList(wifiItems)
    }

    /**
     * Encodes the command, its data and its type into APDU bytes, hex-encodes them and forwards
     * them to the string overload. That overload's default of three retries applies, because no
     * retry count is passed through.
     */
    private suspend fun sendLfCommand(
        context: LfContext,
        tag: String,
        cmd: APDU_CMD,
        cmdData: ByteArray = byteArrayOf(),
        cmdType: ApduCmdType = ApduCmdType.Default
    ): SabreTransportContext<ByteArray> =
        ApduCommandHelper.makeBleApduCommand(cmd, cmdData, cmdType)
            .toHexString()
            .run {
                sendLfCommand(
                    context,
                    tag,
                    this
                )
            }

    /**
     * Logs START, takes a monotonic time mark and sends the hex command through a new
     * SensorSessionHelper with the given retry count. It then returns that helper's context
     * unchanged.
     */
    private suspend fun sendLfCommand(
        context: LfContext,
        tag: String,
        cmd: String,
        retryCount: Int = 3
    ): SabreTransportContext<ByteArray> =
        Log.d(this, "$tag - START", context.request.connectedDevice)
            .run { TimeSource.Monotonic.markNow() }
            .let { time ->
                SensorSessionHelper()
                    .sendLFCommand(context, cmd, retryCount)
                    .also {
                        // The elapsed time is measured from before the send, so it includes any
                        // retries the session helper makes.
                        Log.d(
                            this,
                            "$tag - END in ${time.elapsedNow()}, context = $it",
                            context.request.connectedDevice
                        )
                    }
            }

    /**
     * Reads the first two payload bytes as an unsigned little-endian 16-bit value: 0x2C 0x01 gives
     * 0x012C = 300. The payload must hold at least two bytes, and any further bytes are ignored.
     */
    suspend fun getActivationRange(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<Long?> =
        sendLfCommand(lfContext, "ACTIVATION_RANGE", "FF3B0100", retryCount)
            .let {
                it.convert { data ->
                    data?.let { bytes -> (bytes[0].toLong() and 0xff) or ((bytes[1].toLong() and 0xff) shl 8) }
                }
            }
            .also {
                Log.d(this, "ACTIVATION_RANGE -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Copies the first two payload bytes into positions 2 and 3 of a zeroed four-byte buffer. That
     * buffer is read as a float through getFloat and widened to Double. The payload must hold at
     * least two bytes.
     */
    suspend fun getAntiPassBack(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<Double?> =
        sendLfCommand(lfContext, "ANTI_PASS_BACK", "FF4C010000", retryCount)
            .let {
                it.convert { data ->
                    data?.let { byteData ->
                        byteData.copyInto(ByteArray(4), 2, 0, 2).getFloat().toDouble()
                    }
                }
            }
            .also {
                Log.d(this, "ANTI_PASS_BACK -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Parses the payload as TLV and lets BootloaderRevision fill its fields from the resulting
     * map. A null payload leaves the data null.
     */
    suspend fun getBootLoader(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<BootloaderRevision?> =
        sendLfCommand(lfContext, "BOOTLOADER", "FF41000000", retryCount)
            .let {
                it.convert { data ->
                    data?.let { TlvHelper.parseTlv(it) }
                        ?.let { map -> BootloaderRevision().apply { this.parse(map) } }
                }
            }
            .also {
                Log.d(this, "BOOTLOADER -> ${it.data?.let { data -> getDebugText(data) }}", lfContext.request.connectedDevice)
            }

    /**
     * Uses the APDU_CMD overload with the Default command type, then decodes the reply as a
     * Configuration protobuf.
     */
    suspend fun getCurrentConfig(lfContext: LfContext): SabreTransportContext<Configuration?> =
        APDU_CMD.PROP_GET_CONFIGURATION
            .run { sendLfCommand(lfContext, "CURRENT_CONFIG", this) }
            .run { decode<Configuration>(this) }
            .also {
                Log.d(this, "CURRENT_CONFIG -> ${it.data}", lfContext.request.connectedDevice)
            }


    /**
     * Unlike the other APDU_CMD reads, this one is sent with the GetData command type before the
     * FactoryConfig protobuf is decoded.
     */
    suspend fun getFactoryConfig(lfContext: LfContext): SabreTransportContext<FactoryConfig?> =
        APDU_CMD.ESP_FACTORY_CONFIG
            .run { sendLfCommand(lfContext, "FACTORY_CONFIG", this, cmdType = ApduCmdType.GetData) }
            .run { decode<FactoryConfig>(this) }
            .also {
                Log.d(this, "FACTORY_CONFIG -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Hands the raw payload to SabreInfoHelper.parser rather than a protobuf decoder. The log line
     * formats the result with getDebugText.
     */
    internal suspend fun getHardwareInfo(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<SabreInfo?> =
        sendLfCommand(lfContext, "HARDWARE", "FF40000000", retryCount)
            .let { it.convert { data -> data?.let { SabreInfoHelper.parser(it) } } }
            .also {
                Log.d(this, "HARDWARE -> ${it.data?.let { data -> getDebugText(data) }}", lfContext.request.connectedDevice)
            }

    /**
     * Sent as a fixed hex command, yet the reply is decoded as a protobuf message, with three
     * retries by default.
     */
    suspend fun getHidSensorVersion(lfContext: LfContext): SabreTransportContext<HidReaderVersion?> =
        sendLfCommand(lfContext, "HID_VERSION", "FF6F000000")
            .let { decode<HidReaderVersion>(it) }
            .also {
                Log.d(this, "HID_VERSION -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * The whole payload is hex-encoded as the MAC text, with no length check.
     */
    suspend fun getMacAddress(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<String?> =
        sendLfCommand(lfContext, "MAC_ADDRESS", "FF39000000", retryCount)
            .let {
                it.convert { data -> data?.toHexString() }
            }
            .also {
                Log.d(this, "MAC_ADDRESS -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * The payload is converted to text with toSensorName.
     */
    suspend fun getName(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<String?> =
        sendLfCommand(lfContext, "READ_NAME", "FF30010000", retryCount)
            .let {
                it.convert { data -> data?.toSensorName() }
            }
            .also {
                Log.d(this, "READ_NAME -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Sends through the APDU_CMD overload and decodes the reply as an OSDPConf protobuf. Null or
     * empty replies give null data.
     */
    suspend fun getOSDP(lfContext: LfContext): SabreTransportContext<OSDPConf?> =
        APDU_CMD.PROP_GET_OSDP_INFO
            .run { sendLfCommand(lfContext, "OSDP", this) }
            .run { decode<OSDPConf>(this) }
            .also {
                Log.d(this, "OSDP -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Decodes the SAM_DETAIL reply as a SamDetail protobuf. The tag is used only in the log lines.
     */
    suspend fun getSamDetail(lfContext: LfContext): SabreTransportContext<SamDetail?> =
        APDU_CMD.SAM_DETAIL
            .run { sendLfCommand(lfContext, "SAML DETAIL", this) }
            .run { decode<SamDetail>(this) }
            .also {
                Log.d(this, "SAML DETAIL -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Decodes the device revision reply as a SensorVersion protobuf.
     */
    suspend fun getSensorVersion(lfContext: LfContext): SabreTransportContext<SensorVersion?> =
        APDU_CMD.PROP_GET_DEVICE_REVISION
            .run { sendLfCommand(lfContext, "DEVICE REVISION", this) }
            .run { decode<SensorVersion>(this) }
            .also {
                Log.d(this, "DEVICE REVISION -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Decodes the operation-info reply as a SensorTemperature protobuf.
     */
    suspend fun getTemperature(lfContext: LfContext): SabreTransportContext<SensorTemperature?> =
        APDU_CMD.GET_SENSOR_OPERATION_INFO
            .run { sendLfCommand(lfContext, "TEMPERATURE", this) }
            .run { decode<SensorTemperature>(this) }
            .also {
                Log.d(this, "TEMPERATURE -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * An empty payload copies nothing and leaves an all-zero buffer, so it reads as 0 rather than
     * null.
     */
    suspend fun getTxPower(
        lfContext: LfContext,
        retryCount: Int = 3
    ): SabreTransportContext<Int?> =
        sendLfCommand(lfContext, "TX_POWER", "FF3A010000", retryCount)
            .let {
                // Copies at most the first four bytes to the start of a zeroed buffer. A shorter
                // payload keeps zeros in the remaining positions, and a longer one is truncated.
                // The power is a signed byte: F0 reads as -16.
                it.convert { data ->
                    data?.let { byteData ->
                        byteData.copyInto(ByteArray(4), 0, 0, if (byteData.size <= 4) byteData.size else 4).toInt().toByte().toInt()
                    }
                }
            }
            .also {
                Log.d(this, "TX_POWER -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Decodes the reply listing supported Wi‑Fi configuration tags as a ConfigSupportTags
     * protobuf.
     */
    internal suspend fun getWifiConfigSupportTags(lfContext: LfContext): SabreTransportContext<ConfigSupportTags?> =
        APDU_CMD.ESP_GET_CONFIG_SUPPORT_TAG
            .run { sendLfCommand(lfContext, "WIFI SUPPORT TAGS", this) }
            .run { decode<ConfigSupportTags>(this) }
            .also {
                Log.d(this, "WIFI SUPPORT TAGS -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Parses the reply with WifiInfoHelper.parser instead of protobuf, using the default command
     * type and retry count.
     */
    internal suspend fun getWifiInfo(lfContext: LfContext): SabreTransportContext<WifiInfo?> =
        sendLfCommand(lfContext, "WIFI INFO", APDU_CMD.ESP_WIFI_INFO)
            .let { it.convert { data -> data?.let { WifiInfoHelper.parser(it) } } }
            .also {
                Log.d(this, "WIFI INFO -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * Decodes the whole Wi‑Fi application configuration from a single command as a WifiAppConfig
     * protobuf.
     */
    suspend fun getWifiOneCommandInfo(lfContext: LfContext): SabreTransportContext<WifiAppConfig?> =
        APDU_CMD.ESP_GET_CONFIGURATION
            .run { sendLfCommand(lfContext, "WIFI ONE COMMAND INFO", this) }
            .run { decode<WifiAppConfig>(this) }
            .also {
                Log.d(this, "WIFI ONE COMMAND INFO -> ${it.data}", lfContext.request.connectedDevice)
            }

    /**
     * The fallback runs when the extended reply decodes to null, has null results or has an empty
     * list. Its context fully replaces the first one, so the caller sees only the second
     * exchange's outcome.
     */
    suspend fun scanWifi(lfContext: LfContext): SabreTransportContext<WifiScanResultList?> {
        // Attempt to scan for WiFi networks using the lfContext
        val context = sendLfCommand(lfContext, "SCAN WIFI", APDU_CMD.WIFI_SCAN_EXTEND)
            .let { decode<WifiScanResultList>(it) } // Process the result
            .also { Log.d(this, "SCAN WIFI -> ${it.data}", lfContext.request.connectedDevice) } // Log the result

        // Check if results were obtained
        return if (context.data?.results?.isNotEmpty() != true) {
            // If no results found, try using the old firmware scanning method
            sendLfCommand(lfContext, "SCAN WIFI OLD FIRMWARE", APDU_CMD.ESP_WIFI_SCAN)
                .let { it.convert { data -> parseWifiData(data) } }
                .also { Log.d(this, "SCAN WIFI OLD FIRMWARE -> ${it.data}", lfContext.request.connectedDevice) }
        } else {
            // Return the results if found
            context
        }
    }

}
