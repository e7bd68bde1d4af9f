package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.FirmwareType
import com.beldeto.swdk.auth.v2.internal.crypto.CRC32
import com.beldeto.swdk.auth.v2.services.dfu.exchanger.DfuDataExchanger
import com.beldeto.swdk.auth.v2.services.dfu.executor.NrfDfuExecutor
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.firmware.dfu.secure.DfuSecureStreamZip
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toBytes
import com.beldeto.swdk.utils.logs.Log

class BleSecureBootloaderExecutor(
    private val mBleFirmwareDataService: ISabreDfuDataService, private val mFirmwareStream: DfuSecureStreamZip,
) : NrfDfuExecutor() {

    companion object {
        protected const val DATA_PACKAGE_LENGTH = 20
        private const val RETRY_NUMBER = 5
        private const val MESSAGE_ERROR_UPLOAD_FILE = "Upload file error!"
        private const val MESSAGE_ERROR_FAILED_TO_SEND_INIT_PACKET = "Failed to sendInitPacket"
    }

    /**
     * maxPackageSize is read once here, while streamData reads it again on every call.
     */
    private val mDataExchanger =
        DfuDataExchanger(mBleFirmwareDataService, mBleFirmwareDataService.getMaxPackageSize())

    /**
     * Command used to calculate checksum for current Command or Data object.
     */
    private suspend fun calculateChecksum(): ReaderResponse {
        val rawData = byteArrayOf(OpCode.CalcChecSum.value.toByte())


        mBleFirmwareDataService.writeControlPointCharacteristicAsync(rawData)

        // ReaderResponse parses the returned payload for the device's offset and CRC.
        val responseRawData = waitAndCheckResponse(OpCode.CalcChecSum)

        return ReaderResponse(responseRawData)
    }

    /**
     * Creates Command object with length specified by the parameter.
     *
     * @param command_size Length of the Command object to create.
     */
    private suspend fun createCommand(command_size: Int) {
        createObject(ObjType.COMMAND, command_size)
    }

    /**
     * Creates Data object of size specified by the parameter.
     *
     * @param data_size Length of the Data object to create.
     */
    private suspend fun createData(data_size: Int) {
        createObject(ObjType.DATA, data_size)
    }

    /**
     * Creates object of selected type and size specified as a parameter.
     *
     * @param objectType type (ObjType.COMMAND or ObjType.DATA)
     * @param length     size of the object (command or data) to create.
     */
    private suspend fun createObject(objectType: ObjType, length: Int) {
        val rawData =
            byteArrayOf(OpCode.CreateObject.value.toByte(), objectType.value.toByte()) + length.toBytes()


        mBleFirmwareDataService.writeControlPointCharacteristicAsync(rawData)
        waitAndCheckResponse(OpCode.CreateObject)
    }

    /**
     * Function send the init parameters before than the firmware binaries.
     * Set the number of packets before a notification is sent to 0.
     */
    private suspend fun dfuInitialization() {
        // A receipt notification value of 0 turns off per-packet notifications, which streamData
        // relies on because it reads no reply until it requests the checksum.
        val packetReceiptNotificationParameters = byteArrayOf(OpCode.SetPRN.value.toByte(), 0, 0)
        mBleFirmwareDataService.writeControlPointCharacteristicAsync(
            packetReceiptNotificationParameters
        )
        waitAndCheckResponse(OpCode.SetPRN)
    }

    private suspend fun dfuStmInitialization(appDataLength: Int?) {
        val rawData = makeStmDfuCommand(StmDfuCmd.STM_PREPARE.value.toByte(), appDataLength?.toBytes())

        if (!sendDataAndCheckResponse(rawData)) {
            throw Exception("STM prepare flash error")
        }
    }

    private suspend fun dfuStmValidate() {
        val rawData = makeStmDfuCommand(StmDfuCmd.STM_VALIDATE.value.toByte())

        if (!sendDataAndCheckResponse(rawData)) {
            throw Exception(MESSAGE_ERROR_UPLOAD_FILE)
        }

        Log.d(this, "set fw type")

        // Complete is written without waiting for a reply, and its write result is not checked.
        val stmFinalArray = byteArrayOf(OpCode.Complete.value.toByte())
        mBleFirmwareDataService.writeControlPointCharacteristicAsync(stmFinalArray)
    }

    /**
     * Executes the currently selected (Command or Data) object.
     */
    private suspend fun execute() {
        val rawData = byteArrayOf(OpCode.Execute.value.toByte())


        mBleFirmwareDataService.writeControlPointCharacteristicAsync(rawData)
        waitAndCheckResponse(OpCode.Execute)
    }

    /**
     * Frame is 0xFF, cmd, 0, size high byte, size low byte, then the payload. A 20-byte chunk
     * gives 25 bytes with size bytes 0x00 0x14. Null or empty data leaves a 5-byte header with
     * size 0. Only the low 16 bits of the size are encoded.
     */
    private fun makeStmDfuCommand(cmd: Byte, data: ByteArray? = null): ByteArray {
        var result = byteArrayOf(0xFF.toByte(),0, 0, 0, 0)
        result[1] = cmd
        result[2] = 0
        if (data != null && data.isNotEmpty()) {
            result[3] = (data.size shr 8).toByte()
            result[4] = (data.size and 0xff).toByte()
            result += data
        }

        return result
    }

    /**
     * Command used to read metadata (max size and offset) for Command object.
     *
     * @return Response32 packet with Max Size, current offset and CRC value
     */
    private suspend fun selectCommand(): ReaderResponse {
        return selectObject(ObjType.COMMAND)
    }

    /**
     * Command used to read metadata (max size and offset) for Data object.
     *
     * @return Response32 packet with Max Size, current offset and CRC value
     */
    private suspend fun selectData(): ReaderResponse {
        return selectObject(ObjType.DATA)
    }

    /**
     * Command used to choose the currently used object (Command or Data) and get its metadata
     * (max size and offset).
     *
     * @param objectType type (ObjType.COMMAND or ObjType.DATA)
     * @return Response32 packet with Max Size, current offset and CRC value
     */
    private suspend fun selectObject(objectType: ObjType): ReaderResponse {
        val rawData = byteArrayOf(OpCode.ReadObject.value.toByte(), objectType.value.toByte())


        mBleFirmwareDataService.writeControlPointCharacteristicAsync(rawData)
        val responseRawData = waitAndCheckResponse(OpCode.ReadObject)

        return ReaderResponse(responseRawData)
    }

    private suspend fun sendDataAndCheckResponse(rawData: ByteArray, timeoutMs: Long = 10 * 1000): Boolean {

        // Each attempt resends the whole frame and waits up to timeoutMs for a reply. Exceptions
        // are swallowed, so the caller only sees false after all RETRY_NUMBER attempts fail.
        for(i in 0 until RETRY_NUMBER) {

            try {
                mDataExchanger.sendResponseApdu(rawData)
                val responseRawData: ByteArray? = mDataExchanger.readCommandApdu(timeoutMs)
                if (ApduCommandHelper.checkResponse(responseRawData)) {
                    return true
                }
            }
            catch (e: Exception){
                // retry on failure
            }
        }

        return false
    }

    private suspend fun sendFirmwareImage(firmwareImage: ByteArray?) {

        // A missing image is skipped without error, unlike a missing init packet, which throws.
        if (firmwareImage == null) return

        val response32 = selectData()
        val maxObjectSize = response32.maxSize

        val bufferSize = maxObjectSize
        var totalBytesToSend = firmwareImage.size - response32.offset
        var offset = response32.offset
        var currentBytesToSend = 0
        var crc32 = CRC32()

        while (totalBytesToSend > 0) {
            // Each Data object is at most maxSize bytes and is created, streamed, checksummed and
            // executed before the next. For 10000 bytes and maxSize 4096, objects are 4096, 4096
            // and 1808, and progress reports 40, 81 and 100.
            currentBytesToSend = if (totalBytesToSend > bufferSize) bufferSize else totalBytesToSend

            val data = ByteArray(currentBytesToSend)
            firmwareImage.copyInto(data, 0, offset, offset + currentBytesToSend)


            crc32 = sendFirmwareObjectData(data, offset, crc32)
            totalBytesToSend -= currentBytesToSend
            offset += currentBytesToSend

            val percentProgress = (firmwareImage.size - totalBytesToSend) * 100 / firmwareImage.size
            onUploadProcessEvent(percentProgress, currentBytesToSend)
        }
    }

    private suspend fun sendFirmwareObjectData(objectData: ByteArray, offset: Int, crc: CRC32): CRC32 {

        // A failed object is recreated from scratch, up to RETRY_NUMBER times, before the whole
        // image is abandoned.
        for (i in 0 until RETRY_NUMBER) {
            try {
                createData(objectData.size)

                val streamedCRC = streamData(objectData, offset, crc)

                Log.d(this, " CRC ${streamedCRC.value}")
                // Reaching the return means the device reported Success for Execute.
                execute() // It automatically checks resultCode, stop if SUCCESS otherwise throw an exception
                return streamedCRC
            } catch (_: Exception) {
                // retry on failure
            }
        }

        throw Exception("Failed to sendFirmwareObjectData")
    }

    /**
     * Sends init packet to the device through the Secure NRF Dfu Service.
     *
     * @param initPacketData - init packet byte array
     * @throws Exception on any error during transmission
     */
    private suspend fun sendInitPacket(initPacketData: ByteArray?) {

        if (initPacketData == null) throw Exception(MESSAGE_ERROR_FAILED_TO_SEND_INIT_PACKET)

        val dataResponse32Bytes = selectCommand()

        // The size is rejected before any Command object is created, so an oversized init packet
        // never reaches the retry loop.
        if (initPacketData.size > dataResponse32Bytes.maxSize) {
            throw Exception("Init command is too long")
        }

        // Each retry recreates the Command object, so a partly streamed packet is discarded by the
        // new create.
        for (i in 0 until RETRY_NUMBER) {
            try {
                createCommand(initPacketData.size)

                var start = 0
                streamData(initPacketData, start, CRC32())

                execute()

                return
            } catch (_: Exception) {
                // retry on failure
            }
        }

        throw Exception(MESSAGE_ERROR_FAILED_TO_SEND_INIT_PACKET)
    }

    private suspend fun sendStmFirmwareImage(firmwareImage: ByteArray?) {

        if (firmwareImage == null) return

        var remaining = firmwareImage.size
        var offset = 0

        while (remaining > 0) {
            // Every 20-byte frame must be acknowledged before the next is sent. For 45 bytes the
            // frames are 20, 20 and 5, and progress reports 44, 88 and 100.
            val currentBytesToSend = if (remaining > DATA_PACKAGE_LENGTH) DATA_PACKAGE_LENGTH else remaining

            val data = ByteArray(currentBytesToSend)
            firmwareImage.copyInto(data, 0, offset, offset + currentBytesToSend)
            val stmAppDataCmd = makeStmDfuCommand(StmDfuCmd.STM_APP_DATA.value.toByte(), data)

            if (!sendDataAndCheckResponse(stmAppDataCmd)) {
                throw Exception(MESSAGE_ERROR_UPLOAD_FILE)
            }
            remaining -= currentBytesToSend
            offset += currentBytesToSend

            val percentProgress = offset * 100 / firmwareImage.size
            onUploadProcessEvent(percentProgress, currentBytesToSend)
        }
    }

    private suspend fun sendStmInitPacket(initPacketData: ByteArray?) {

        val rawData = makeStmDfuCommand(StmDfuCmd.STM_INIT_DATA.value.toByte(), initPacketData)

        if (!sendDataAndCheckResponse(rawData)) {
            throw Exception("Failed to sendInitPacket")
        }
    }

    private suspend fun setFwType(): Boolean {

        Log.d(this, "setFwType")

        // firmwareType must be set before start; a null here throws before any upload state beyond
        // Uploading. The Boolean from the write is the only success signal, since no response is
        // awaited.
        val rawData = byteArrayOf(OpCode.SetFwType.value.toByte(), this.mFirmwareStream.firmwareType!!.value.toByte())
        return mBleFirmwareDataService.writeControlPointCharacteristicAsync(rawData)
    }

    /**
     * Function streams data to Dfu Services
     *
     * @param data                  Data to send
     * @param start                 specify start of data in data array
     * @param crc32                 CRC32 calculator for the data
     * @return the given CRC32 calculator once the device checksum matches
     * @throws Exception on transmission errors or failed CRC or offset validation
     */
    private suspend fun streamData(
        data: ByteArray,
        start: Int,
        crc32: CRC32,
    ): CRC32 {
        // The device's offset must equal start plus every byte streamed here. With start 4096 and
        // 100 bytes sent, the expected offset is 4196.
        var startOffset = start
        var crc = crc32. getValue (data)

        var remaining = data.size

        // Packets go out without response, so the only delivery check is the CalcChecSum reply
        // after the last chunk. With 100 bytes and a limit of 20, that is 5 writes.
        val maxChunkSize: Int = mBleFirmwareDataService.getMaxPackageSize()
        var index = 0

        while (remaining > 0) {

            val chunkSize = if (remaining > maxChunkSize) maxChunkSize else remaining
            startOffset += chunkSize
            remaining -= chunkSize
            val chunk = ByteArray(chunkSize)
            data.copyInto(chunk, 0, index, index + chunkSize)
            index += chunkSize

            mBleFirmwareDataService.writePacketCharacteristicWithoutResponseAsync(chunk)
            Log.d(this, "streamData Offset=$startOffset remaining=$remaining")
        }

        // WAIT FOR RECEPTION OF DEVICE CHECKSUM
        val checksum = calculateChecksum()

        Log.d(this, " CRC: $crc - Response: ${checksum.crc}")
        Log.d(this, " Offset: $startOffset - Response: ${checksum.offset}")

        // CRC CHECK
        if (crc != checksum.crc) {
            throw Exception("Failed CRC validation")
        }

        // OFFSET CHECK
        if (!(startOffset == checksum.offset)) {
            throw Exception("Failed offset validation")
        }

        return crc32
    }

    /**
     * A valid reply is [Response opcode, echoed request opcode, result code, payload...]. Only the
     * payload after the first three bytes is returned. Any result other than Success throws.
     */
    private suspend fun waitAndCheckResponse(opCode: OpCode, timeoutMs: Long = 5 * 1000): ByteArray {
        val responseRawData: ByteArray? = mDataExchanger.readCommandApdu(timeoutMs)

        if (responseRawData == null || responseRawData.isEmpty() || responseRawData[0] != OpCode.Response.value.toByte()) {
            throw Exception("No Response")
        } else if (responseRawData[1] != opCode.value.toByte()) {
            throw Exception("Unexpected OP_CODE Response")
        } else if (responseRawData[2] == ResCode.Success.value.toByte()) {
            val data = ByteArray(responseRawData.size - 3)

            if (data.isNotEmpty()) {
                responseRawData.copyInto(data, 0, 3, responseRawData.size)
            }

            Log.d(this, "Response success")
            return data
        } else if (responseRawData[2] == ResCode.ExtendedError.value.toByte()) {
            throw Exception("Response error")
        }
        throw Exception("Response error")
    }

    override fun getFileName(): String =
        throw NotImplementedError("An operation is not implemented: Not yet implemented")

    override suspend fun abort() {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override suspend fun getFileSize(): Long {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override suspend fun getNextData(dataLength: Int): ByteArray {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override suspend fun start(timeoutMs: Long) {

        onUploadStateEvent(DfuState.Uploading)

        // This runs outside the try, so its failure is not logged by the handler below.
        if (!setFwType()) {
            throw Exception("Set fw type failed")
        }

        try {
            // Any firmware type other than these two uploads nothing, yet still reports Completed.
            if (mFirmwareStream.firmwareType == FirmwareType.Application) {

                // Receipt notifications are set before the init packet and again before the image.
                dfuInitialization()
                sendInitPacket(mFirmwareStream.iAppInitPacket)
                dfuInitialization()
                sendFirmwareImage(mFirmwareStream.iAppBinaries)
            }
            else if (mFirmwareStream.firmwareType == FirmwareType.STMApplication) {
                Log.d(this, "start dfu for stm")

                // The application length goes out as the payload of the prepare frame.
                dfuStmInitialization(mFirmwareStream.iAppBinaries?.size)
                sendStmInitPacket(mFirmwareStream.iAppInitPacket)
                sendStmFirmwareImage(mFirmwareStream.iAppBinaries)
                dfuStmValidate()
            }
        }
        catch (e: Exception) {
            Log.e(this, "Exception ${e.stackTraceToString()}")
            throw e
        }

        onUploadStateEvent(DfuState.Completed)
    }
}
