/*
 * Uploads a firmware image held in memory through the flash-secure DFU steps and reports whether
 * the device accepted it. The constructor wraps the data service in a DfuDataExchanger built with
 * the service's max package size. It also loads the byte array as the base class's data source
 * under a fixed file path. start runs the sequence in order: start event, reader DFU start, flash
 * format sized to the image, file upload, then a validation command. A one-second delay follows
 * each of the first three steps.
 */
package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.ReaderResponse
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.services.dfu.exchanger.DfuDataExchanger
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

class BleFlashSecureStfFileExecutor(dfuDataService: ISabreDfuDataService, firmwareStream: ByteArray) :
    BleFlashSecureDfuExecutor(DfuDataExchanger(dfuDataService, dfuDataService.getMaxPackageSize())) {

    private val firmwareStream: ByteArray

    companion object {
        private const val FIRMWARE_FILE_PATH = "/files/firmware.stf"
    }

    init {
        // getNextData copies from this array up to mTotalLength, so the two must match to keep
        // every copy within bounds.
        mTotalLength = firmwareStream.size
        mUploadedLength = 0
        mFileName = FIRMWARE_FILE_PATH
        this.firmwareStream = firmwareStream
        mData = firmwareStream
    }

    private suspend fun uploadFirmwareFile(): Boolean {
        // send firmware file

        // reset the Uploaded Length
        mUploadedLength = 0

        //Start dfu
        startUploadingEvent()

        //startReaderDfu
        startReaderDfu()

        delay(1000)

        Log.d(this, "Upload firmware file")

        Log.d(this, "Format Flash")

        //FormatFlash
        formatFlash(mTotalLength.toUInt())

        delay(1000)

        Log.d(this, "Upload File")
        // send file
        uploadFile()

        delay(1000)

        Log.d(this, "PropSingleFileDfu")
        // Send PropSingleFileDfu
        val command = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_SINGLE_FILE_DFU)
        onUploadStateEvent(DfuState.Validating)
        val result = sendDataAndGetResponse(command)
        // Any response other than ReaderResponse.Success yields false, which start turns into an
        // IllegalStateException through check.
        val success = result == ReaderResponse.Success
        Log.d(this, "=========FINAL RESULT $success======== ")

        return success
    }

    override suspend fun start(timeoutMs: Long) {
        // A false result means failed validation, and start() throws so the caller sees the outcome.
        check(uploadFirmwareFile()) { "Firmware validation failed" }
        onUploadStateEvent(DfuState.Completed)
    }
}
