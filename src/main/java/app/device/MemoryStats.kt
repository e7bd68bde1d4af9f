/*
 * Takes a one-time snapshot of device RAM and data-partition storage in the constructor and
 * exposes it through four getters. The values never refresh, so a new instance is needed for
 * current figures, and any field the block does not reach keeps its initial 0.
 */
package app.device

import android.app.ActivityManager
import android.os.Environment
import android.os.StatFs
import app.calmenex.SafeRunner
import java.io.File

class MemoryStats(private val activityManager: ActivityManager) {
    private var availMem: Long = 0
    private var totalMem: Long = 0
    private var availStorage: Long = 0
    private var totalStorage: Long = 0

    init {
        SafeRunner.runQuietly {
            // Get memory info
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)
            availMem = memInfo.availMem
            totalMem = memInfo.totalMem

            // Get storage info
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            // Bytes come from block count times block size; for example, 1,000 available blocks of
            // 4,096 bytes give 4,096,000 bytes.
            totalStorage = totalBlocks * blockSize
            availStorage = availBlocks * blockSize
        }
    }

    fun getAvailableMemory(): Long = availMem
    fun getAvailableStorage(): Long = availStorage
    fun getTotalMemory(): Long = totalMem
    fun getTotalStorage(): Long = totalStorage
}
