package com.beldeto.swdk.firmware.dfu.executor

import com.beldeto.swdk.auth.v2.contracts.firmware.ISabreDfuDataService
import com.beldeto.swdk.auth.v2.entities.adapter.dfu.DfuStream
import com.beldeto.swdk.auth.v2.services.dfu.executor.NrfDfuExecutor
import com.beldeto.swdk.firmware.dfu.const_.Const

class BleBootloaderExecutor(dataService: ISabreDfuDataService?, firmware: DfuStream, allowLinkLoss: Boolean = false) :
    NrfDfuExecutor() {
    override suspend fun start(timeoutMs: Long) {
        TODO(Const.MSG_NOT_YET_IMPLEMENTED)
    }


    override suspend fun getFileSize(): Long {
        TODO(Const.MSG_NOT_YET_IMPLEMENTED)
    }

    override fun getFileName(): String {
        TODO(Const.MSG_NOT_YET_IMPLEMENTED)
    }

    override suspend fun getNextData(dataLength: Int): ByteArray? {
        TODO(Const.MSG_NOT_YET_IMPLEMENTED)
    }

    override suspend fun abort() {
        TODO(Const.MSG_NOT_YET_IMPLEMENTED)
    }
}
