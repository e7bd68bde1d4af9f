/*
 * Serves an in-memory byte array to FlashSecureDfuExecutor in chunks no longer than the length
 * each call requests. Subclasses fill mData, mTotalLength, mFileName and mUploadedLength. This
 * base class reads those fields and advances mUploadedLength each time getNextData hands out data.
 * The constructor sends the exchanger's log messages to the app Log at the matching level and
 * gives the parent a fixed package length of 512.
 */
package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.services.dfu.exchanger.DfuDataExchanger
import com.beldeto.swdk.auth.v2.services.dfu.executor.FlashSecureDfuExecutor
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.utils.logs.Log

abstract class BleFlashSecureDfuExecutor(private val dataExchanger: DfuDataExchanger) :
    FlashSecureDfuExecutor(dataExchanger, DATA_PACKAGE_LENGTH) {
    companion object {
        private const val DATA_PACKAGE_LENGTH = 512
    }

    protected var mFileName: String
    protected var mData: ByteArray
    protected var mTotalLength = 0
    protected var mUploadedLength = 0

    init {
        dataExchanger.initLogger(object : ILogService {
            override fun logMessage(instance: Any, message: String, logLevel: ILogService.LogLevel) {
                when (logLevel) {
                    ILogService.LogLevel.ERROR -> Log.e(instance, message)
                    ILogService.LogLevel.WARNING -> Log.w(instance, message)
                    ILogService.LogLevel.INFO -> Log.i(instance, message)
                    ILogService.LogLevel.DEBUG -> Log.d(instance, message)
                    else -> Log.v(instance, message)
                }
            }
        })
        mFileName = ""
        mData = ByteArray(0)
    }

    override fun getFileName() = mFileName

    override suspend fun getFileSize() = mTotalLength.toLong()

    /**
     * Example: with mTotalLength 1200, mUploadedLength 1024 and dataLength 512, remain is 176. The
     * call returns a copy of bytes 1024 to 1199 and sets mUploadedLength to 1200, so the next call
     * returns null.
     */
    override suspend fun getNextData(dataLength: Int): ByteArray? {
        var length = dataLength
        val remain = mTotalLength - mUploadedLength
        if (remain > 0) {
            if (remain <= length) {
                length = remain
            }
        } else {
            return null
        }
        val ret = ByteArray(length)
        mData.copyInto(ret, 0, mUploadedLength, mUploadedLength + length)
        mUploadedLength += length
        return ret
    }
}
