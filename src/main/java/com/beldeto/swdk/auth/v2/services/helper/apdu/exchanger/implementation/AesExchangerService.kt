/*
 * Sits between a framing exchanger and its caller: the first command after a reset is parsed as a
 * TLV handshake, and later commands are decrypted and responses encrypted through a shared cipher.
 * The handshake passes the version, the manufacturer and reader ids, the configuration time, the
 * response type and the universal flag to the key creator. It then fetches a key and hands that
 * key, the IV and the challenge to the cipher. Once the cipher reports isInitValue, each command
 * is decrypted using its last 16 bytes as IV. Starting, stopping or sending an init package clears
 * the cipher flags, so the next command is again read as a handshake.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation

import com.beldeto.swdk.auth.v2.entities.adapter.IKeyCreator
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.asUInt
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IApduDataExchanger
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IFramingExchangerService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.auth.v2.services.utils.ByteArrayExt.Companion.getBool
import com.beldeto.swdk.auth.v2.services.utils.ByteArrayExt.Companion.getLong
import com.beldeto.swdk.auth.v2.services.utils.ByteArrayExt.Companion.getUIntAt
import com.beldeto.swdk.auth.v2.services.utils.ByteExt.Companion.asInt
import com.beldeto.swdk.auth.v2.services.utils.ByteExt.Companion.toBytes
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper

/**
 * Subclasses supply logMessage, which also receives log lines from the cipher and the framing
 * exchanger. keyCreator may be null, but the handshake asserts it non-null when fetching the key,
 * and version info is required there, so a null creator fails that path.
 */
abstract class AesExchangerService(
    private val exchanger: IFramingExchangerService,
    val keyCreator: IKeyCreator?,
) : IApduDataExchanger {

    override val currentDataService: ISabreDataService
        get() = exchanger.dataService()

    /**
     * Although lazy, the init block below touches it, so the cipher is created during
     * construction.
     */
    private val sabreCipher by lazy {
        SabreEncryptCipher()
    }

    /**
     * Keeps startService from starting the framing exchanger again while it is running;
     * sendInitPackage and stopService clear it.
     */
    private var init = false

    init {
        val logger = object : ILogService {
            override fun logMessage(
                instance: Any,
                message: String,
                logLevel: ILogService.LogLevel,
            ) {
                this@AesExchangerService.logMessage(instance, message, logLevel)
            }
        }

        sabreCipher.initLogger(logger)
        exchanger.initLogger(logger)
    }

    val framingExchanger: IFramingExchangerService get() = exchanger

    abstract fun logMessage(
        instance: Any,
        message: String,
        logLevel: ILogService.LogLevel = ILogService.LogLevel.INFO,
    )

    /**
     * Derives a 16-bit build number, used only in a log line. With 5 version bytes it reads bytes
     * 3 (high) and 4 (low): for example 01 2C gives 300. Otherwise it reads command bytes 42
     * (high) and 41 (low), counting a missing byte as 0.
     */
    private fun buildNumberFrom(
        versionInfo: ByteArray,
        command: ByteArray,
    ): UShort {
        val buildVersion = when (versionInfo.size) {
            5 -> {
                val buildVersionInfo3 = versionInfo[3].asInt() shl 8
                val buildVersionInfo4 = versionInfo[4].asInt()
                buildVersionInfo4 + buildVersionInfo3
            }

            else -> {
                val buildVersionInfo42 = (command.getOrNull(42)?.asInt() ?: 0) shl 8
                val buildVersionInfo41 = command.getOrNull(41)?.asInt() ?: 0
                buildVersionInfo41 + buildVersionInfo42
            }
        }
        return buildVersion.toUShort()
    }

    private fun logMessage(
        message: String,
        logLevel: ILogService.LogLevel = ILogService.LogLevel.INFO,
    ) = logMessage(this, message, logLevel)


    /**
     * Copies 4 bytes into a zeroed buffer from offset 0 for the manufacturer id or offset 4 for
     * the reader id, then reads them as a UInt. Null data yields 0. Data too short for the chosen
     * range makes copyInto throw.
     */
    private fun parseManufactureData(
        data: ByteArray?,
        isReaderId: Boolean = false,
    ): UInt {
        val manufactureData = ByteArray(4)
        val manufactureOffset = if (isReaderId) 4 else 0
        data?.copyInto(manufactureData, 0, manufactureOffset, manufactureOffset + 4)
        return manufactureData.getUIntAt(0)
    }

    override suspend fun readCommandApdu(
        timeoutMs: Long,
    ): ByteArray? {

        logMessage("==readCommandApdu === timeoutMs = $timeoutMs==")
        val command = exchanger.readCommandApdu(timeoutMs)

        if (command == null) {
            throw Exception("Secure channel error: + command == null")
        }

        // Anything shorter than 16 bytes could not hold the trailing IV used in the encrypted
        // branch.
        if (command.size < 16) {
            throw Exception("Secure channel error: ${command.toHexStr()}")
        }

        val initValue = sabreCipher.isInitValue
        logMessage("==readCommandApdu === $initValue==${command.toHexStr()}")

        // Encrypted path: the last 16 bytes become the IV, and the whole command, IV included, is
        // passed to decryptData.
        if (sabreCipher.isInitValue) {
            val iv = ByteArray(16)
            command.copyInto(iv, 0, command.size - iv.size, command.size)
            logMessage("==read command apdu new iv === ${iv.toHexStr()}")

            sabreCipher.setEncryptIV(iv)
            return sabreCipher.decryptData(command)
        } else {
            // Handshake path: the command is a TLV set, not ciphertext.
            val tlvValues = TlvHelper.parseTlv(command)
            var keyIndex: Byte? = null
            val versionInfo = tlvValues[TAG_VERSION]?.value
            // Version info must hold at least the key index, the major version and the minor
            // version.
            if (versionInfo == null || versionInfo.size < 3) {
                throw Exception("Secure channel error: ${command.toHexStr()}")
            }
            keyIndex = versionInfo[0]
            val versionMajor = versionInfo[1]

            versionInfo.let {
                logMessage("==readCommandApdu === versionMajor = $versionMajor, versionMinor =${it[2]}, buildNumber = ${buildNumberFrom(it, command)}")

            }

            var manufactureId: UInt = 0u
            var readerId: UInt = 0u

            // If both tags are present, the manufacture tag wins. With neither tag, both ids stay
            // 0 for all key creator calls below.
            when {
                tlvValues.containsKey(TAG_MANUFACTURE) -> {
                    versionInfo.let {
                        val manufactureBytes = tlvValues[TAG_MANUFACTURE]?.value
                        manufactureId = parseManufactureData(manufactureBytes)
                        readerId = parseManufactureData(manufactureBytes, true)
                    }
                }

                tlvValues.containsKey(TAG_BEACON_INFO) -> {
                    versionInfo.let {
                        val beaconInfo = tlvValues[TAG_BEACON_INFO]?.value
                        beaconInfo?.let { data ->
                            if (data.size < 4) {
                                throw Exception("Secure channel error: ${command.toHexStr()}")
                            }
                            // Two big-endian 16-bit values: bytes 00 0A 01 F4 give manufactureId
                            // 10 and readerId 500.
                            manufactureId = data[1].asUInt() + (data[0].asUInt() shl 8)
                            readerId = data[3].asUInt() + (data[2].asUInt() shl 8)
                        }
                    }
                }
            }

            // Defaults to -1 when the tag is absent, and only positive times are forwarded. A
            // present tag whose value getLong turns into null fails the non-null assertion.
            val configurationTime = if (tlvValues.containsKey(TAG_CONFIGURATION_TIME)) {
                val configurationTimeBytes = tlvValues[TAG_CONFIGURATION_TIME]?.value
                configurationTimeBytes?.getLong()!!
            } else -1L
            if (configurationTime > 0)
                keyCreator?.updateConfigurationTime(configurationTime, manufactureId, readerId)

            // The first byte of the tag is the response type. Without the tag it defaults to ALL,
            // so updateSilentMode is called on every handshake.
            val silentMode = if (tlvValues.containsKey(TAG_RSP_TYPE)) {
                val silentModeBytes = tlvValues[TAG_RSP_TYPE]?.value
                if (silentModeBytes == null || silentModeBytes.isEmpty()) {
                    throw Exception("Secure channel error: ${command.toHexStr()}")
                }
                silentModeBytes[0].asInt()
            } else ResponseUIType.ALL.valueEnum
            keyCreator?.updateSilentMode(silentMode, manufactureId, readerId)

            if (tlvValues.containsKey(TAG_UNIVERSAL_INFO)) {
                val universalBytes = tlvValues[TAG_UNIVERSAL_INFO]?.value
                val universal = universalBytes?.getBool()!!
                keyCreator?.updateUniversalSupport(universal, manufactureId, readerId)
            }
            // keyIndex is always set by this point, so the key creator is always queried here.
            val key = keyIndex?.asInt()?.let {
                (keyCreator!!).getKey(
                    it,
                    manufactureId,
                    readerId,
                )
            }

            val ivBytes = tlvValues[TAG_IV]?.value
            val ivHex = ivBytes?.toHexStr()
            logMessage("===readCommandApdu== TAG_IV =$ivHex")

            val challengeBytes = tlvValues[TAG_CHALLENGE]?.value
            // The IV and challenge are passed as null when their tags are absent.
            sabreCipher.setInitValue(key, ivBytes, challengeBytes)

            // When present, the DESFire value is returned prefixed by the manufacturer id bytes.
            // Otherwise an empty array tells the caller the handshake produced no payload.
            if (tlvValues.containsKey(TAG_DESFIRE)) {
                val desfireOffset = manufactureId.toBytes()
                val desfireByte = tlvValues[TAG_DESFIRE]?.value
                val desfireSupported = desfireOffset + desfireByte!!
                logMessage("===readCommandApdu== Desfire supported: ${desfireSupported.toHexStr()}")
                return desfireSupported
            }

            return byteArrayOf()
        }

    }

    override fun runCoroutine(action: suspend () -> Unit) {
        exchanger.runCoroutine { action() }
    }

    /**
     * Resets the session so the command after this init package is parsed as a handshake.
     */
    override suspend fun sendInitPackage(
        initPackage: ByteArray,
    ): Boolean {
        init = false
        sabreCipher.isInitValue = false
        sabreCipher.established = false
        return exchanger.sendInitPackage(initPackage)
    }

    override suspend fun sendResponseApdu(
        responseApdu: ByteArray,
        timeoutMs: Long,
    ): Boolean {
        // If encryption yields null, nothing is sent and false is returned.
        val encryptedData = sabreCipher.encryptData(responseApdu)
        return encryptedData?.let {
            exchanger.sendResponseApdu(encryptedData)
        } ?: run {
            return false
        }
    }

    /**
     * The cipher flags are cleared on every call, but the framing exchanger is started only on the
     * first call after a stop or init package.
     */
    override suspend fun startService(): Boolean {
        sabreCipher.isInitValue = false
        sabreCipher.established = false
        return if (!init) {
            init = true
            exchanger.startService()
        } else true
    }

    /**
     * Clearing init lets the next startService start the framing exchanger again.
     */
    override suspend fun stopService() {
        logMessage("====SabreAesExchangerService: ....stopService======")
        init = false
        sabreCipher.isInitValue = false
        sabreCipher.established = false
        exchanger.stopService()
    }

    companion object {
        /**
         * TLV tag numbers read from the handshake command.
         */
        private const val TAG_IV: Int = 0x00
        private const val TAG_CHALLENGE: Int = 0x01
        private const val TAG_VERSION: Int = 0x03
        private const val TAG_BEACON_INFO: Int = 0x04
        private const val TAG_MANUFACTURE: Int = 0x05
        private const val TAG_CONFIGURATION_TIME: Int = 0x06
        private const val TAG_DESFIRE: Int = 0x09
        private const val TAG_RSP_TYPE: Int = 0x07

        private const val TAG_UNIVERSAL_INFO: Int = 0x08
    }
}
