package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse

/**
 * Each override passes its arguments straight to the matching Impl function. The class is open so
 * those overrides can be replaced.
 */
open class CredentialRemoteRepoImpl : RemoteRepoBase(), ICredentialRemoteRepo {

    override suspend fun approveLicenseAgreement(userId: String, agreementKey: Long, isAgreement: Boolean): Boolean =
        approveLicenseAgreementImpl(userId, agreementKey, isAgreement)

    override fun downloadAllImages(
        credentials: List<Credential>,
        onImageDownloaded: ((credential: Credential) -> Unit)?
    ) {
        // In Testing mode nothing is validated or downloaded, so onImageDownloaded is never
        // called.
        if (Base.context.appMode == AppMode.Testing) {
            return
        }
        // Images are validated before any download job is started, so the jobs below see the
        // result.
        MediaFilesHelper.validateCredentialImages(fileAdapter, credentials)
        // The maps are built once from the whole list and shared by every job, so credentials with
        // the same front path (or back URL, below) fall into one group.
        val frontImageCredentialsMap = credentials.groupBy { it.frontPath }
        val backImageCredentialsMap = credentials.groupBy { it.cardBackSideUrl }
        // Each credential starts two separate jobs, one for the front image and one for the back,
        // so neither side waits on the other.
        credentials.forEach { cred ->
            // Launch the coroutine to download the image if required
            startCoroutine(this, job = downloadAllImagesFrontPathJob(
                frontImageCredentialsMap = frontImageCredentialsMap,
                cred = cred,
                coroutineScope = this,
                onImageDownloaded = onImageDownloaded,
            ))
            startCoroutine(this, job = downloadAllImagesBackSideJob(
                backImageCredentialsMap = backImageCredentialsMap,
                cred = cred,
                coroutineScope = this,
                onImageDownloaded = onImageDownloaded,
            ))
        }
    }

    override suspend fun downloadAppleAccessImage(credential: Credential): String =
        downloadAppleAccessImageImpl(credential)

    override suspend fun fetchAllByUser(userId: Long, organizationId: Long, filter: FilterData): ListDataStruct<Credential> = fetchAllByUserImpl(userId, organizationId, filter)

    override suspend fun fetchById(userId: String, credentialId: String): Credential =
        fetchByIdImpl(userId, credentialId)

    override suspend fun fetchEcoBadgeCredential(
        userId: String,
        ecoBadgeSerialNumber: String
    ): List<EcoBadgeCredential> =
        fetchEcoBadgeCredentialImpl(userId, ecoBadgeSerialNumber)

    override suspend fun fetchUniversalCredential(user: User): BuildingAccessResponse =
        fetchUniversalCredentialImpl(user)

    override suspend fun getVirtualWalletData(
        activeUserId: String, userId: Long, firmwareVersion: String, macAddress: String
    ): String? = getVirtualWalletDataImpl(activeUserId, userId, firmwareVersion, macAddress)

    override suspend fun preparePushProvisioning(request: AppleAccessContext): AppleAccessData =
        preparePushProvisioningImpl(request)

    override suspend fun signPasskitUsingPOST(userId: String, credentialId: Long): String =
        signPasskitUsingPOSTImpl(userId, credentialId)

    override suspend fun syncCredentialSetting(userId: String, credentialId: Long): CredentialSetting =
        syncCredentialSettingImpl(userId, credentialId)

    override suspend fun updatePin(userId: String, credentialId: String, pin: String): Credential =
        updatePinImpl(userId, credentialId, pin)
}
