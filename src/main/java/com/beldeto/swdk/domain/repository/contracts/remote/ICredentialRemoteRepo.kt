/*
 * Declares remote operations on Credential. These include fetches by user, organization, id or eco
 * badge serial, Apple access preparation and image download, PIN and setting updates, and
 * license-agreement approval. Lookups that may find nothing return nullable types, while the
 * filtered listing returns a ListDataStruct. downloadAllImages is the one member that does not
 * suspend, and it reports each result through a callback instead of a return value.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse

interface ICredentialRemoteRepo : IRemoteRepo<Credential> {

    suspend fun fetchUniversalCredential(user: User): BuildingAccessResponse?

    suspend fun fetchAllByUser(
        userId: Long,
        organizationId: Long,
        filter: FilterData = FilterData(),
    ): ListDataStruct<Credential>

    suspend fun fetchEcoBadgeCredential(userId: String, ecoBadgeSerialNumber: String): List<EcoBadgeCredential>?

    suspend fun getVirtualWalletData(
        activeUserId: String,
        userId: Long,
        firmwareVersion: String,
        macAddress: String,
    ): String?

    suspend fun fetchById(userId: String, credentialId: String): Credential?

    suspend fun approveLicenseAgreement(userId: String, agreementKey: Long, isAgreement: Boolean): Boolean

    suspend fun preparePushProvisioning(request: AppleAccessContext): AppleAccessData?

    suspend fun downloadAppleAccessImage(credential: Credential): String?

    fun downloadAllImages(credentials: List<Credential>, onImageDownloaded: ((Credential) -> Unit))

    suspend fun updatePin(userId: String, credentialId: String, pin: String): Credential?

    suspend fun syncCredentialSetting(userId: String?, credentialId: Long): CredentialSetting?

    suspend fun signPasskitUsingPOST(userId: String, credentialId: Long): String
}
