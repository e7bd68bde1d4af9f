/*
 * Fetches organization logos and app images from the server and caches them as local files through
 * the file adapter's single-media download. Each download builds a relative path from the media
 * code and supplies a request lambda that picks an API and wraps the call in an account-level or
 * user-level request. A completion lambda then handles the result. Logo results are written onto
 * the Organization and announced through the shared onLogoDownloaded slot, while app image results
 * go to a per-call callback.
 */
package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.infrastructure.file.ext.FileDownloadExt
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.OrganizationApi
import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt.downloadAppResource
import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt.downloadImage
import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt.downloadCompanyLogo
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.native_.AtomicRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object MediaRemoteHelper : RemoteRepoBase() {
    /**
     * Created on first use with the shared basePath; app images instead use their own MediaApi
     * built per call.
     */
    private val mediaApi by lazy { MediaApi(basePath) }
    val organizationApi by lazy { OrganizationApi(basePath) }

    /**
     * Shared listener slot for logo results; null means no one is notified, and AtomicRef lets
     * callers swap it without extra locking.
     */
    val onLogoDownloaded: AtomicRef<((Organization) -> Unit)?> = AtomicRef(null)

    /**
     * Downloads the logo of an organization based on its logo media code.
     * If the image is successfully downloaded, it updates the organization with the local file path and triggers the onLogoDownloaded callback.
     * In testing mode, a failed download sets the organization's image to "failed" and triggers the callback.
     */
    private suspend fun downloadOrganizationLogoAsync(
        accountId: String,
        org: Organization
    ) {
        val mediaCode = org.logoUrl
        // Organizations without a logo code are skipped entirely, so neither the listener nor the
        // image field is touched.
        if (mediaCode.isNullOrEmpty())
            return
        with(FileDownloadExt) { fileAdapter.singleMediaDownload(
            MediaFilesHelper.getOrgRelativePath(mediaCode),
            request = {
                Log.d(this, "downloadOrganizationLogoAsync")
                val size = deviceInfoSvc.getInfo().screenInformation.size
                val w = size?.width?.toInt()
                val h = size?.height?.toInt()
                accountLevelReq(accountId) { requestOwner ->
                    // just to check if the user is a delegated user, or a normal one
                    val accountContext =
                        LocalRepoBase.get<AccountContext>(accountId, true)
                    // Delegated credentials go to the generic image endpoint and all others to the
                    // company logo endpoint; the !! throws if no AccountContext is stored for this
                    // account.
                    if (accountContext?.credential!! is DelegatedCredential)
                        mediaApi.downloadImage(
                            mediaCode,
                            w,
                            h,
                            requestOwner,
                        )
                    else
                        organizationApi.downloadCompanyLogo(
                            mediaCode,
                            w,
                            h,
                            requestOwner,
                        )
                }
            },
            onFileDownloaded = { isSuccess, filePath ->
                Log.v(this, "logo image for $mediaCode is $isSuccess")
                if (isSuccess && filePath.isNotEmpty()) {
                    // The Organization is mutated and the listener invoked on the Main dispatcher,
                    // so listeners run on the main thread after a success.
                    withContext(Dispatchers.Main) {
                        org.image = filePath
                        onLogoDownloaded.value?.invoke(org)
                    }
                } else if (Base.context.appMode == AppMode.Testing) {
                    // Only in testing mode does a failure still notify, with the image set to
                    // "failed" and without switching to Main; otherwise failures are silent.
                    org.image = "failed"
                    onLogoDownloaded.value?.invoke(org)
                }
            }
        ) }
    }

    suspend fun downloadAppImage(
        userId: String?,
        mediaCode: String?,
        callback: ((image: String) -> Unit)?,
    ) {
        Log.v(this, "downloadAppImage........" + mediaCode)
        // A null or empty code reports an empty string at once instead of downloading, matching
        // the failure result below.
        if (mediaCode.isNullOrEmpty()) {
            callback?.invoke("")
            return
        }
        // The callback gets the local file path on success and "" on failure or an empty path, so
        // callers can treat "" as no image.
        with(FileDownloadExt) { fileAdapter.singleMediaDownload(
            MediaFilesHelper.getPublicRelativePath(mediaCode),
            request = {
                Log.d(this, "downloadAppImage")
                userLevelReq(userId.orEmpty()) { requestOwner ->
                    // app resources are fetched from the current server url over https
                    val serverPath: suspend () -> String = { "https://" + serverApiContext().serverUrl }
                    // The server path lambda is resolved per request from serverApiContext, so a
                    // changed server URL is picked up.
                    MediaApi(serverPath).downloadAppResource(mediaCode, requestOwner)
                }
            },
            onFileDownloaded = { isSuccess, filePath ->
                Log.v(this, "App Image file $mediaCode is $isSuccess")
                if (isSuccess && filePath.isNotEmpty())
                    callback?.invoke(filePath)
                else
                    callback?.invoke("")
            }
        ) }
    }

    /**
     * Non-suspending entry point that returns the launched Job so the caller can cancel or join
     * the logo download.
     */
    fun downloadOrganizationLogo(accountId: String, org: Organization): Job =
        startCoroutine {
            downloadOrganizationLogoAsync(accountId, org)
        }
}
