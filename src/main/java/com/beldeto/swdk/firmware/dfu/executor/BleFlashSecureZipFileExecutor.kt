/*
 * Decides from a firmware zip's contents whether to flash an ESP image or an nRF dat/bin pair,
 * loads the needed entries into memory at construction, and then runs the inherited upload routine
 * from start. Each upload sets the shared fields mTotalLength, mUploadedLength, mFileName and
 * mData before it calls uploadFile, so those assignments must come first. Fixed one-second pauses
 * separate the connect step, the flash format, each file upload and the final APDU command.
 */
package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.services.dfu.exchanger.DfuDataExchanger
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

class BleFlashSecureZipFileExecutor(
    dfuDataService: ISabreDfuDataService,
    mZipFile: ZipFile,
) : BleFlashSecureDfuExecutor(DfuDataExchanger(dfuDataService)){
    private enum class DfuType(val value: Int) {
        ESP_MAIN(0),
        ESP_FACTORY(1),
        NRF_APP(2);
    }

    private val mDfuType: DfuType
    private val mNrfDatFileStream: ByteArray?
    private val mNrfBinFileStream: ByteArray?
    private val mEspFileStream: ByteArray?

    companion object {
        private const val FIRMWARE_ESP_FILE_NAME = "esp_app.bin"
        private const val FIRMWARE_NRF_DAT_FILE_PATH = "/files/firmware.dat"
        private const val FIRMWARE_NRF_BIN_FILE_PATH = "/files/firmware.bin"
        private const val FIRMWARE_ESP_FILE_PATH = "/files/ota.bin"
    }

    /**
     * The ESP check runs first, so a zip that matches both checks is treated as ESP. A zip that
     * matches neither fails construction, so start only ever sees a type set here.
     */
    init {
        if (FirmwareFileHelper.isEspApplication(mZipFile)) {
            mDfuType = DfuType.ESP_MAIN
            mNrfDatFileStream = null
            mNrfBinFileStream = null
            mEspFileStream = FirmwareFileHelper.getFileStream(mZipFile, FIRMWARE_ESP_FILE_NAME)
        } else if (FirmwareFileHelper.isMainApplication(mZipFile)) {
            mDfuType = DfuType.NRF_APP
            mEspFileStream = null
            val nrfDatFileName = FirmwareFileHelper.getMainAppDatFileName(mZipFile)
            val nrfBinFileName = FirmwareFileHelper.getMainAppBinFileName(mZipFile)
            mNrfDatFileStream = FirmwareFileHelper.getFileStream(mZipFile, nrfDatFileName)
            mNrfBinFileStream = FirmwareFileHelper.getFileStream(mZipFile, nrfBinFileName)
        } else {
            throw Exception("Read firmware file failed!")
        }
    }

    private suspend fun uploadEspFirmware() {
        this.startUploadingEvent()
        this.startReaderDfu()

        // sleep after connect
        delay(1000)
        Log.d(this, "Upload esp file")

        // mEspFileStream is filled in init only for ESP_MAIN, so this method must be reached
        // through start with that type.
        this.mTotalLength = mEspFileStream!!.size
        this.mUploadedLength = 0

        this.mFileName = FIRMWARE_ESP_FILE_PATH
        this.mData = mEspFileStream

        Log.d(this, "Format Flash")
        // The flash is formatted for the whole image size before any byte is sent.
        this.formatFlash(mTotalLength.toUInt())
        delay(1000)
        Log.d(this, "Upload File")
        this.uploadFile()
        delay(1000)
        Log.d(this, "PropSingleFileDfu")
        val cmd = ApduCommandHelper.makeBleApduCommand(APDU_CMD.ESP_OTA)
        // Validating is reported before the OTA command is sent, and Completed only after it
        // returns.
        onUploadStateEvent(DfuState.Validating)
        sendDataAndCheckResponse(cmd)
        onUploadStateEvent(DfuState.Completed)
        Log.d(this,"=========FINAL RESULT success======== ")
    }

    private suspend fun uploadNrfFirmware(){
        this.startUploadingEvent()
        this.startReaderDfu()

        // sleep after connect
        delay(1000)
        Log.d(this, "Upload nrf file")
        // The first format covers both files together. For example, a 200-byte dat and a
        // 100000-byte bin format 100200 bytes.
        this.mTotalLength = mNrfDatFileStream!!.size + mNrfBinFileStream!!.size

        Log.d(this, "Format Flash")
        this.formatFlash(mTotalLength.toUInt())

        // The progress counters are reset for each file, so mTotalLength and mUploadedLength track
        // only the file being uploaded.
        this.mTotalLength = mNrfDatFileStream!!.size
        this.mUploadedLength = 0

        this.mFileName = FIRMWARE_NRF_DAT_FILE_PATH
        this.mData = mNrfDatFileStream

        this.formatFlash(mTotalLength.toUInt())
        delay(1000)

        Log.d(this, "Upload File")

        Log.d(this, "Upload dat File")
        this.uploadFile()

        delay(1000)
        // The bin upload reuses the same fields, so the dat upload must finish before they are
        // overwritten here.
        this.mTotalLength = mNrfBinFileStream!!.size
        this.mUploadedLength = 0
        this.mFileName = FIRMWARE_NRF_BIN_FILE_PATH
        this.mData = mNrfBinFileStream

        Log.d(this, "Upload bin File")
        this.uploadFile()
        delay(1000)
        Log.d(this, "PropSingleFileDfu")

        // The nRF path ends with the reader DFU command instead of ESP_OTA.
        val cmd = ApduCommandHelper.makeBleApduCommand(APDU_CMD.ESP_READER_DFU)
        onUploadStateEvent(DfuState.Validating)
        sendData(cmd)
        onUploadStateEvent(DfuState.Completed)
        Log.d(this,"=========FINAL RESULT success======== ")
    }
    override suspend fun start(timeoutMs: Long) {
        when(mDfuType) {
            DfuType.ESP_MAIN -> {
                uploadEspFirmware()
            }

            DfuType.NRF_APP -> {
                uploadNrfFirmware()
            }

            else -> throw Exception("Read firmware file failed!")
        }
    }
}
