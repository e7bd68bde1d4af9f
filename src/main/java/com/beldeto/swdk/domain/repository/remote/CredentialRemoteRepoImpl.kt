package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.infrastructure.file.ext.FileDownloadExt
import com.beldeto.swdk.serverapi.apis.AccessRuleApi
import com.beldeto.swdk.serverapi.apis.AppControllerApi
import com.beldeto.swdk.serverapi.apis.AppleAccessControllerApi
import com.beldeto.swdk.serverapi.apis.BuildingAccessApi
import com.beldeto.swdk.serverapi.apis.EcoBadgeApiApi
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.UserCredentialsApi
import com.beldeto.swdk.serverapi.models.ApproveLicenseManagementRequest
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.channels.Channel

/**
 * Remote repository for credentials, backed by lazily created API clients.
 */
open class CredentialRemoteRepoImpl :
    RemoteRepoBase(),
    ICredentialRemoteRepo {
    /**
     * Each client is built on first use, so basePath is read at that moment rather than when the
     * repository is constructed.
     */
    private val userCredentialsApi by lazy { UserCredentialsApi(basePath) }
    private val accessRuleApi by lazy { AccessRuleApi(basePath) }
    private val appleAccessControllerApi by lazy { AppleAccessControllerApi(basePath) }
    private val buildingAccessApi by lazy { BuildingAccessApi(basePath) }
    private val mediaApi by lazy { MediaApi(basePath) }
    private val universalCredentialsApi by lazy { AppControllerApi(basePath) }
    private val ecoBadgeApiApi by lazy { EcoBadgeApiApi(basePath) }

    override suspend fun approveLicenseAgreement(
        authToken: String,
        licenseManagementRecId: Long,
        value: Boolean
    ): Boolean {
        val approveLicenseManagementRequest = ApproveLicenseManagementRequest(
            licenseManagementRecId = licenseManagementRecId
        )
        return userLevelReq(authToken) {
            approveLicenseAgreementRequest(
                userCredentialsApi = userCredentialsApi,
                isApproved = value,
                approveLicenseManagementRequest = approveLicenseManagementRequest
            )
        }.asBool()
    }

    override suspend fun downloadAppleAccessImage(credential: Credential): String? {
        // Capacity 1 lets trySend in the callback store the single result without suspending. A
        // failed download or an empty path becomes null.
        val chnl = Channel<String?>(1)
        checkAndDownloadImage(
            mediaCode = credential.appleAccessCardURL,
            userId = credential.userId
        ) { result, path ->
            chnl.trySend(if(result && !path.isNullOrEmpty()) path else null)
        }
        // Suspends until the download callback has sent its result.
        return chnl.receive()
    }

    private suspend fun checkAndDownloadImage(
        mediaCode: String?,
        userId: String?,
        callback: suspend (result: Boolean, path: String) -> Unit
    ) {
        // Both the media code and the user id are required. If either is null or empty, no request
        // is made.
        if (!(mediaCode.isNullOrEmpty() || userId.isNullOrEmpty())) {
            FileDownloadExt.singleMediaDownload(
                fileAdapter,
                relativeFilePath = MediaFilesHelper.getCredentialRelativePath(mediaCode),
                mediaRequesterCallback = {
                    Log.d(this@CredentialRemoteRepoImpl, "checkAndDownloadImage")
                    val size = deviceInfoSvc.info.screenInformation.size
                    val (width, height) = size?.width?.toInt() to size?.height?.toInt()
                    userLevelReq(userId) {
                        // Width and height come from the device screen size and are null when that
                        // size is unknown.
                        checkAndDownloadImageRequest(
                            mediaApi = mediaApi,
                            mediaURLPath = mediaCode,
                            width = width, height = height
                        )
                    }
                },
                callback = { result, path ->
                    Log.v(this@CredentialRemoteRepoImpl, "card image $mediaCode is $result")
                    callback(result, path)
                }
            )
        } else {
            // The callback is still invoked so that the waiting receive in
            // downloadAppleAccessImage completes with null.
            callback(false, "")
        }
    }

}
