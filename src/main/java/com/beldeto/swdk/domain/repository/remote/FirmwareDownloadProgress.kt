package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.FileResponseBase

/**
 * The request step of FirmwareDownloadBlock: fetches the firmware file for mediaCode on behalf of
 * userId.
 */
internal class FirmwareDownloadProgress(
    private val repo: SensorRemoteRepoImpl,
    private val userId: String,
    private val mediaCode: String
) {
    suspend operator fun invoke(): FileResponseBase? = repo.downloadFirmWareResponse(userId, mediaCode)
}
