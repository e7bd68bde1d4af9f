/*
 * Builds a crash report and posts it through the versioning API. The text is joined in a fixed
 * order: the username, a marker line, the build number, the base path, a device line with the
 * current time, the title, a description marker and the message. Newlines are then turned into
 * HTML breaks, and the whole text is Base64-encoded into a crash log model. The POST runs inside
 * userLevelReq for the user id, and that lambda's argument becomes the API's last parameter.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.repository.contracts.remote.IVersioningRemoteRepo
import com.beldeto.swdk.serverapi.apis.VersioningApi
import com.beldeto.swdk.serverapi.models.CrashLogModel
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import io.ktor.util.encodeBase64

/**
 * VersioningRepo
 * Sends crash logs to the versioning API
 */
class VersioningRemoteRepoImpl : RemoteRepoBase(), IVersioningRemoteRepo {
    /**
     * Built on first access, so the client reads basePath as it is at that moment.
     */
    private val versioningApi by lazy {
        VersioningApi(basePath)
    }

    override suspend fun trackCrashLogUsingPOST(
        username: String,
        userId: String,
        accountKey: String,
        title: String,
        message: String
    ) {
        val data =
            ("DEVICE INFO: [UDID = " + deviceInfo.udid + ", OS = " + deviceInfo.os + ", Hardware = " + deviceInfo.hardware + ", App Version = "
                    + deviceInfo.appVersion + ", App Build Version = " + deviceInfo.appBuildNumber + ", DateTime = "
                    + DateTimeUtil.formatDate(DateTimeUtil.nowMs(), "yyyy-MM-dd HH:mm:ss") + ", Email = " + username + ", Level = Crash")

        val application = "SafeAccess-" + deviceInfo.appBuildNumber
        var fixedDescription =
            username + "\n" + "++++[safetrust-Access]++++\n" + deviceInfo.appBuildNumber + "\n" + basePath() + "\n"

        val description = "\n ----DESCRIPTION----- \n"
        fixedDescription = fixedDescription + data + title + description + "\n" + message

        fixedDescription = fixedDescription.replace("\n", "<br>").encodeBase64()

        val item = CrashLogModel("Crash", fixedDescription)

        userLevelReq(userId) {
            versioningApi.trackCrashLogUsingPOST(
                accountKey,
                application,
                item,
                (it)
            )
        }
    }

}
