/*
 * Base for a firmware-upload executor: subclasses supply the file name, size, data chunks, start
 * and abort, while this class keeps the listeners and forwards progress and state events to each
 * of them in the order they were added.
 */
package com.beldeto.swdk.auth.v2.services.dfu.executor

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState

abstract class NrfDfuExecutor {
    abstract fun getFileName(): String
    abstract suspend fun getFileSize(): Long
    abstract suspend fun getNextData(dataLength: Int): ByteArray?
    abstract suspend fun abort()
    abstract suspend fun start(timeoutMs: Long)

    /**
     * Insertion-ordered set, so listeners are notified in the order added, and adding the same
     * listener twice has no effect.
     */
    private val delegates = LinkedHashSet<IUpdateFirmwareDelegate>()

    fun addEventListener(listener: IUpdateFirmwareDelegate) {
        delegates += listener
    }

    fun removeEventListener(listener: IUpdateFirmwareDelegate) {
        delegates -= listener
    }

    fun clearEventListener() {
        delegates.clear()
    }

    /**
     * Example: percent 0 with packageLen 512 is reported as 2, while percent 0 with packageLen 0
     * is passed on unchanged as 0.
     */
    protected fun onUploadProcessEvent(percent: Int, packageLen: Int = 0) {
        // Once data is being sent, report at least the starting percent
        val reportedPercent = if (packageLen > 0 && percent < STARTING_PERCENT) STARTING_PERCENT else percent
        delegates.forEach { it.updateProgressEvent(reportedPercent, packageLen) }
    }

    protected fun onUploadStateEvent(state: DfuState) {
        delegates.forEach { it.updateStateEvent(state) }
    }

    fun startUploadingEvent() {
        onUploadProcessEvent(STARTING_PERCENT, 0)
        onUploadStateEvent(DfuState.Uploading)
    }

    companion object {
        const val STARTING_PERCENT = 2
    }
}
