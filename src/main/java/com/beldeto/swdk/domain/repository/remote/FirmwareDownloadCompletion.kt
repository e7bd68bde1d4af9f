/*
 * Logs a firmware download's outcome and resumes the waiting continuation with its local path.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.utils.logs.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FirmwareDownloadCompletion(
    private val repo: SensorRemoteRepoImpl,
    private val mediaCode: String,
    private val con: Continuation<String?>
) {
    suspend operator fun invoke(succeed: Boolean, localPath: String) {
        Log.d(repo,"firmware file $mediaCode is $succeed")
        // Null when the download failed or the path is empty, so callers need only a null check.
        con.resume(
            localPath.takeIf {
                (succeed && it.isNotEmpty())
            }
        )
    }

}
