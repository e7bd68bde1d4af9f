/*
 * Starts downloading one firmware file, identified by its media code, to a relative path. Progress
 * goes to a FirmwareDownloadProgress handler and the outcome to FirmwareDownloadCompletion, which
 * resumes con.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.infrastructure.file.ext.FileDownloadExt
import kotlin.coroutines.Continuation

internal class FirmwareDownloadBlock(
    private val repo: SensorRemoteRepoImpl,
    private val mediaCode: String,
    private val userId: String,
    private val con: Continuation<String?>
) {
    /**
     * The local path is not returned here; it reaches the waiting caller only through con.
     */
    suspend operator fun invoke() {
        // singleFirmwareDownload is an extension declared inside FileDownloadExt
        with(FileDownloadExt) {
            repo.fileAdapter.singleFirmwareDownload(
                MediaFilesHelper.getFirmwareRelativePath(mediaCode),
                request = FirmwareDownloadProgress(
                    repo, userId, mediaCode
                )::invoke,
                onFileDownloaded = FirmwareDownloadCompletion(
                    repo, mediaCode, con
                )::invoke
            )
        }
    }
}
