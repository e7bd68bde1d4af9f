package com.beldeto.swdk.utils.logs

import com.beldeto.swdk.utils.base.ISharingBase

/**
 * Helper class to share the log zip file
 */
class LogSharingHelper(applicationContext: Any) : ISharingBase {
    /**
     * Does nothing on this platform; the path and title are ignored.
     */
    suspend fun shareLog(zipFilePath: String, title: String) {
        // Nothing to share on this platform
    }
}
