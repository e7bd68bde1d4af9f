/*
 * Downloads the firmware file identified by a media code, for one user, through a MediaApi
 * extension.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase

internal suspend fun SensorRemoteRepoImpl.downloadFirmWareResponse(
    userId: String,
    mediaCode: String
): FileResponseBase {
    // The trailing !! turns a null result into a NullPointerException, so callers get a
    // FileResponseBase or an exception.
    return userLevelReq(userId = userId) { reqOwner ->
        // downloadFirmware is an extension on MediaApi declared in MediaApiExt
        with(MediaApiExt) {
            mediaApi.downloadFirmware(
                code = mediaCode,
                reqOwner = reqOwner
            )
        }
    }!!
}
