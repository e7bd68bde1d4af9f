package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.services.dfu.executor.NrfDfuExecutor

/**
 * Executor class responsible for performing updates on Cypress chips.
 * Extends NrfDfuExecutor to handle the upload process of an DFU files.
 *
 * @param dataService The communication service used to interact with devices over BLE or any other protocol.
 * @property firmwareStream The stream of data representing the DFU file.
 * @constructor Creates an instance of SecureCypressBootloaderExecutor with a given DataService and file stream.
 */
class SecureCypressBootloaderExecutor(
    private val dataService: IManagementService,
    private val firmwareStream:ByteArray,
    private val uuid: String
): NrfDfuExecutor() {
    companion object {
        private val CMD_CLEAR_EM = byteArrayOf(0x6B, 0x00, 0x00)
        private val CMD_PROCESS_EM_DATA = byteArrayOf(0x6A, 0x00, 0x00)
        private const val CMD_PUT_EM_DATA : Byte = 0x6E
        private const val FRAG_INTER : Byte = 0x00
        private const val FRAG_LAST: Byte = 0x01
        private val RESPONSE_SUCCESS = byteArrayOf(0x90.toByte(), 0x00)

        // We need to send two bytes for request header (Cmd & Frag).
        private const val DATA_PACKAGE_LENGTH = 295
    }

    /**
     * Counts bytes handed out by getNextData, not bytes the reader has acknowledged.
     */
    private var mUploadedLength = 0
    private val mTotalLength = firmwareStream.size

    /**
     * A frame is CMD_PUT_EM_DATA, a fragment flag, then up to DATA_PACKAGE_LENGTH payload bytes,
     * so at most 297 bytes. FRAG_LAST marks the final chunk.
     */
    private suspend fun buildAndSendFrameData(frame: ByteArray, isLastData: Boolean, timeoutMs: Long): Boolean {
        val frag = if (isLastData) FRAG_LAST else FRAG_INTER
        val frameBuilt = byteArrayOf(CMD_PUT_EM_DATA, frag) + frame
        return sendDataAndWaitForResponse(frameBuilt, timeoutMs)
    }

    private suspend fun prepareExchanger(){
        onUploadStateEvent(DfuState.Connecting)
        val managementContext = ManagementContext(uuid, Technology.Mifare, CardType.Bootloader, false)
        dataService.framingInitExchangerService(managementContext)
    }

    private suspend fun sendClearSensorEmCommand(): Boolean {
        return sendDataAndWaitForResponse(CMD_CLEAR_EM)
    }

    private suspend fun sendData(timeoutMs: Long): Boolean {
        var progress = 0
        var isLastData: Boolean
        var data: ByteArray?

        val sendProgress: (Int, Int) -> Unit = {currentProgress, maxProgress ->
            if (currentProgress > progress) {
                progress = currentProgress
                onUploadProcessEvent(progress, maxProgress)
            }
        }
        // An empty stream succeeds without sending a frame, which also keeps the percentage below
        // from dividing by zero.
        isLastData = (mUploadedLength >= mTotalLength)
        onUploadProcessEvent(0)
        if (isLastData) {
            // All data are sent
            return true
        } else {
            data = getNextData(DATA_PACKAGE_LENGTH)
        }

        while (!isLastData) {
            // getNextData has already advanced mUploadedLength, so reaching the total here means
            // the chunk in hand is the last one.
            isLastData = (mUploadedLength >= mTotalLength)
            // Build and send portion of data
            val ret = buildAndSendFrameData(data!!, isLastData, timeoutMs)

            if (!ret) return false
            // Percent of bytes handed out, e.g. 590 of 1000 gives 59. It is reported only when it
            // rises.
            sendProgress(mUploadedLength*100/mTotalLength, DATA_PACKAGE_LENGTH)

            // We have to read next package to define FRAG flag
            if (!isLastData) {
                data = getNextData(DATA_PACKAGE_LENGTH)
            }
        }
        return true
    }

    /**
     * Sends a command via given go ble services, waits for response and compares it's value with one expected.
     *
     * @param data: The command to be sent
     *
     * @return true, if the command was executed successfully, false otherwise.
     */
    private suspend fun sendDataAndWaitForResponse(data: ByteArray, timeoutMs: Long = 1000): Boolean {
        dataService.framingSendResponseApdu(uuid, data)
        val response = dataService.framingReadCommandApdu(uuid, timeoutMs)
        // Only the exact two-byte RESPONSE_SUCCESS reply counts as success. A null or any other
        // reply fails.
        return (response != null && RESPONSE_SUCCESS.contentEquals(response))
    }

    private suspend fun sendProcessSensorEmCommand(): Boolean {
        try {
            if (!sendDataAndWaitForResponse(CMD_PROCESS_EM_DATA)) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Steps run in order: clear, upload, process. The first failing step reports Failed and skips
     * the rest.
     */
    private suspend fun startUpload(timeoutMs: Long){
        onUploadStateEvent(DfuState.Starting)
        if (!sendClearSensorEmCommand()) {
            onUploadStateEvent(DfuState.Failed)
            return
        }
        onUploadStateEvent(DfuState.Uploading) // new stage include sender data batches
        if (!sendData(timeoutMs)) {
            onUploadStateEvent(DfuState.Failed)
            return
        }

        val doneState = if (sendProcessSensorEmCommand()) {
            DfuState.Completed
        } else {
            DfuState.Failed
        }

        onUploadStateEvent(doneState)
    }

    /**
     * Cancels the ongoing upload.
     */
    override suspend fun abort() {
        onUploadStateEvent(DfuState.Aborted)
    }

    override fun getFileName(): String {
        TODO("not support")
    }

    /**
     * Returns the file size.
     *
     * @return The size of the file in bytes.
     */
    override suspend fun getFileSize(): Long {
        return mTotalLength.toLong()
    }

    /**
     * Retrieves the next 'dataLength' bytes to be uploaded.
     *
     * @return The ByteArray containing the next data to be uploaded.
     */
    override suspend fun getNextData(dataLength: Int): ByteArray? {
        val left = mTotalLength - mUploadedLength
        // Returns null once every byte has been handed out.
        if (left <= 0) {
            return null
        } else {
            // The final chunk is the remainder, e.g. 1000 bytes in 295-byte chunks gives 295, 295,
            // 295 and 115.
            val requestedLength = if (left > dataLength) dataLength else left
            val data = ByteArray(requestedLength)
            firmwareStream.copyInto(data, startIndex = mUploadedLength, endIndex = mUploadedLength + data.size)
            mUploadedLength += data.size
            return data
        }
    }

    /**
     * Begins the upload.
     */
    override suspend fun start(timeoutMs: Long) {
        try {
            // Reset so a repeated start resends the whole stream from the first byte.
            mUploadedLength       = 0

            prepareExchanger() // DFU prepare
            startUpload(timeoutMs) // Data and Validate
        } finally {
            // The framing service is stopped even when preparing or uploading throws.
            dataService.framingStopService(uuid)
        }
    }
}
