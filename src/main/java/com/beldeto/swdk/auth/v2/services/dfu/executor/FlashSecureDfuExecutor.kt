package com.beldeto.swdk.auth.v2.services.dfu.executor

import com.beldeto.swdk.auth.v2.entities.adapter.enums.ReaderResponse
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.services.dfu.exchanger.DfuDataExchanger
import com.beldeto.swdk.auth.v2.services.helper.apdu.ApduContext
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.auth.v2.services.utils.ByteExt
import kotlinx.coroutines.delay

abstract class FlashSecureDfuExecutor(
    private val mDataExchanger: DfuDataExchanger,
    private val packageLength: Int
) :
    NrfDfuExecutor() {

    companion object {
        private const val MAX_RETRY_TIME = 5
    }

    var logService: ILogService? = null
        private set

    /**
     * Abort
     *
     */
    override suspend fun abort() {
        // Only stops the exchanger service. A firmware file left open is not closed here.
        mDataExchanger.stopService()
    }

    /**
     * Close the firmware file in flash storage
     *
     */
    private suspend fun closeFirmwareFile() {
        val resPacket = byteArrayOf(EspFlashCmd.FLASH_F_CLOSE.value)
        val cmdApduCommand =
            ApduCommandHelper.makeBleApduCommand(APDU_CMD.ESP_FLASH_OP, resPacket)
        if (!sendDataAndCheckResponse(cmdApduCommand)) {
            throw Exception("Save firmware error")
        }
    }

    /**
     * Create the firmware file in flash storage
     *
     * @param filePath The file path
     */
    private suspend fun createFirmwareFile(filePath: String) {
        // The path is appended as UTF-8 with no length prefix or terminator, so the packet length
        // delimits it.
        val tmpBuff = byteArrayOf(EspFlashCmd.FLASH_F_OPEN.value).plus(filePath.encodeToByteArray())
        val cmdApduCommand =
            ApduCommandHelper.makeBleApduCommand(APDU_CMD.ESP_FLASH_OP, tmpBuff)

        if (!sendDataAndCheckResponse(cmdApduCommand)) {
            throw Exception("Create firmware error")
        }
    }

    /**
     * Byte order is reversed relative to ByteExt.toBytes. Offsets and lengths sent to the flash
     * must go through this so both match.
     */
    private fun getBytes(value: UInt): ByteArray = ByteExt.toBytes(value).reversed().toByteArray()

    /**
     * Start the reader firmware update
     *
     * @param timeoutMs The timeout in ms
     */
    override suspend fun start(timeoutMs: Long) {
        mDataExchanger.startService()
        val context = ApduContext(Technology.Mifare, CardType.Bootloader)
        val data = context.getInitPackage()
        mDataExchanger.sendInitPackage(data)

        // The returned command is discarded. This only waits, up to timeoutMs, for the reader to
        // respond after the init package.
        mDataExchanger.readCommandApdu(timeoutMs)
    }

    /**
     * Upload a data stream
     *
     */
    private suspend fun uploadFileStream() {
        val fileSize = getFileSize()
        if (fileSize < 1) {
            throw Exception("File Size is invalid")
        }

        var bytesRemained = fileSize
        val bytesTotal = fileSize
        var currentOffset: UInt = 0U

        while (bytesRemained > 0) {
            val streamBuffer = getNextData(packageLength)
            val dataLength = streamBuffer?.size ?: 0

            when {
                // An empty or null chunk while bytes remain always throws, so the loop cannot spin
                // without progress.
                dataLength == 0 -> {
                    if (bytesRemained > 0) {
                        throw Exception("Upload file error! Cannot get the data for upload")
                    }
                }

                writeFileChunk(streamBuffer!!, dataLength, currentOffset) -> {
                    bytesRemained -= dataLength
                    currentOffset += dataLength.toUInt()

                    // Percentage of bytes already written. For example, a total of 1000 with 400
                    // remaining gives 60.
                    val progress = ((bytesTotal - bytesRemained) * 100 / bytesTotal).toInt()
                    onUploadProcessEvent(progress, packageLength)
                }

                else -> throw Exception("Upload file error! Cannot write data to sensor")
            }
        }

        // Negative only when the source yielded more bytes than getFileSize reported.
        if (bytesRemained < 0) {
            throw Exception("Upload file error!")
        }
    }

    /**
     * Write a chunk data into the firmware file that was created in the flash storage
     *
     * @param buffer Data buffer
     * @param length Data length
     * @param offset Offset
     * @return True if success, otherwise false
     */
    private suspend fun writeFileChunk(
        buffer: ByteArray,
        length: Int,
        offset: UInt
    ): Boolean {
        // Packet layout is 1 command byte, 4 offset bytes at 1..4, then the data from index 5. For
        // example, a 200-byte chunk gives a 205-byte packet. Retries resend the same offset, so a
        // repeated write targets the same region.
        val resPacket = ByteArray(5 + length)
        resPacket[0] = EspFlashCmd.FLASH_F_WRITE.value
        val offsetArr = getBytes(offset)
        offsetArr.copyInto(resPacket, 1)
        buffer.copyInto(resPacket, 5, 0, length)

        val cmdApduCommand =
            ApduCommandHelper.makeBleApduCommand(APDU_CMD.ESP_FLASH_OP, resPacket)
        return sendDataAndCheckResponse(cmdApduCommand)
    }

    /**
     * Format the flash to a specific length
     *
     * @param length Length
     */
    suspend fun formatFlash(length: UInt) {
        // 5-byte packet: the command byte followed by the 4-byte length.
        val resPacket = byteArrayOf(EspFlashCmd.FLASH_FORMAT.value).plus(getBytes(length))
        val cmdApduCommand =
            ApduCommandHelper.makeBleApduCommand(APDU_CMD.ESP_FLASH_OP, resPacket)
        if (!sendDataAndCheckResponse(cmdApduCommand)) {
            throw Exception("Format flash error")
        }
    }

    /**
     * Init logger
     *
     * @param logService
     */
    fun initLogger(logService: ILogService) {
        this.logService = logService
    }

    /**
     * Send data via BLE
     *
     * @param data Data
     */
    suspend fun sendData(data: ByteArray) {
        mDataExchanger.sendResponseApdu(data)
    }

    /**
     * Send data via BLE and wait to receive the response
     *
     * @param data Data
     * @param timeout Maximum waiting time in milisecond
     */
    suspend fun sendDataAndCheckResponse(data: ByteArray, timeout: Long = 10000): Boolean {
        // Makes up to MAX_RETRY_TIME attempts, and exceptions are swallowed. With the default
        // timeout a dead link can block for 5 × 10000 ms = 50 s before returning false.
        repeat(MAX_RETRY_TIME) {
            try {
                mDataExchanger.sendResponseApdu(data)
                val cmdResponse = mDataExchanger.readCommandApdu(timeout)
                if (ApduCommandHelper.checkResponse(cmdResponse))
                    return true
            } catch (e: Exception) {
                // a failed attempt counts as one retry
            }
        }
        return false
    }

    /**
     * Send data via BLE and wait to receive the response
     *
     * @param data Data
     * @param timeout Maximum waiting time in milisecond
     */
    suspend fun sendDataAndGetResponse(data: ByteArray, timeout: Long = 10000): ReaderResponse {
        repeat(MAX_RETRY_TIME) {
            try {
                mDataExchanger.sendResponseApdu(data)
                val cmdResponse = mDataExchanger.readCommandApdu(timeout)
                val response = ApduCommandHelper.parseResponse(cmdResponse)
                // Only Error triggers another attempt. Any other parsed response is returned at
                // once.
                if (response != ReaderResponse.Error)
                    return response
            } catch (e: Exception) {
                // a failed attempt counts as one retry
            }
        }
        return ReaderResponse.Error
    }

    /**
     * Start reader dfu
     *
     */
    suspend fun startReaderDfu() {
        val startCmd = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_ENTER_BOOTLOADER)
        val response = sendDataAndGetResponse(startCmd)
        when (response) {
            ReaderResponse.Error -> throw Exception("Starting error")
            else -> {}
        }
    }

    /**
     * Upload the firmware file to the reader
     *
     */
    suspend fun uploadFile() {
        val fileName = getFileName()

        // The file must be opened before any chunk write and closed after the last one. Each
        // failing step throws, which skips the remaining steps.
        createFirmwareFile(fileName)

        // Fixed 1 s pause between opening the file and the first write, and again before closing.
        delay(1000)

        uploadFileStream()

        delay(1000)

        closeFirmwareFile()
    }

    private enum class EspFlashCmd(val value: Byte) {
        FLASH_FORMAT(0x00.toByte()),
        FLASH_F_OPEN(0x01.toByte()),
        FLASH_F_WRITE(0x02.toByte()),
        FLASH_F_CLOSE(0x03.toByte())
    }
}
