/*
 * Implements the credential remote repository: each operation sends one server call through
 * userLevelReq under a given user id, then turns the response into domain values, mostly through
 * mappers obtained from MapperManager. API clients are created lazily from basePath and shared by
 * all methods of the instance. Fetching a user's credentials also rewrites the locally stored
 * access rules of each credential through LocalRepoBase, and syncing a credential setting reads
 * the local setting before sending it. Image downloads run through fileAdapter with completion
 * callbacks; downloadAppleAccessImage turns that callback into a suspending result with a one-slot
 * Channel, while downloadAllImages starts coroutines and returns without waiting for them.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessContext
import com.beldeto.swdk.domain.entities.apple.access.AppleAccessData
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.infrastructure.file.ext.FileDownloadExt
import com.beldeto.swdk.serverapi.apis.AccessRuleApi
import com.beldeto.swdk.serverapi.apis.AppControllerApi
import com.beldeto.swdk.serverapi.apis.AppleAccessControllerApi
import com.beldeto.swdk.serverapi.apis.BuildingAccessApi
import com.beldeto.swdk.serverapi.apis.EcoBadgeApiApi
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.UserCredentialsApi
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponseListModel
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingRequest
import com.beldeto.swdk.serverapi.models.ApproveLicenseManagementRequest
import com.beldeto.swdk.serverapi.models.AutoAuthenicateDeviceReq
import com.beldeto.swdk.serverapi.models.AutoAuthenticateDeviceInfo
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningIdentifierInfo
import com.beldeto.swdk.serverapi.models.PreparePushProvisioningRequest
import com.beldeto.swdk.serverapi.models.SignPassRequest
import com.beldeto.swdk.serverapi.models.WalletSettingAccessFeedbackReq
import com.beldeto.swdk.serverapi.models.WalletSettingAntiPassbackReq
import com.beldeto.swdk.serverapi.models.WalletSettingBooleanValueReq
import com.beldeto.swdk.serverapi.models.fetchAccessRules
import com.beldeto.swdk.serverapi.models.fetchVirtualWalletCredential
import com.beldeto.swdk.serverapi.models.signPasskit
import com.beldeto.swdk.serverapi.models.syncCredentialSettingResponse
import com.beldeto.swdk.serverapi.models.updatePinResponse
import com.beldeto.swdk.serverapi.models.preparePushProvisioningResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import com.beldeto.swdk.sharing.mapper.models.PreparePushProvisioningInfoMapper
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.channels.Channel

/**
 * Remote repository for credentials, backed by lazily created API clients.
 */
internal class CredentialRemoteRepoImpl: RemoteRepoBase(), ICredentialRemoteRepo {
    /**
     * Each client is built once, on first access, from the basePath value read at that moment.
     */
    internal val userCredentialsApi by lazy { UserCredentialsApi(basePath) }

    internal val accessRuleApi by lazy { AccessRuleApi(basePath) }
    internal val appleAccessControllerApi by lazy { AppleAccessControllerApi(basePath) }
    internal val buildingAccessApi by lazy { BuildingAccessApi(basePath) }
    internal val mediaApi by lazy { MediaApi(basePath) }

    internal val universalCredentialsApi by lazy { AppControllerApi(basePath) }
    internal val ecoBadgeApiApi by lazy { EcoBadgeApiApi(basePath) }

    /**
     * Only the agreement key goes into the request body; isAgreement is handed separately to the
     * lambda, and whatever userLevelReq returns is reduced to a Boolean by asBool.
     */
    override suspend fun approveLicenseAgreement(
        userId: String,
        agreementKey: Long,
        isAgreement: Boolean
    ): Boolean {
        val approveLicenseManagementRequest = ApproveLicenseManagementRequest(
            licenseAgreementKey = agreementKey
        )
        return userLevelReq(userId) {
            ApproveLicenseAgreementLambda(this@CredentialRemoteRepoImpl, isAgreement, approveLicenseManagementRequest)(it)
        }.asBool()
    }

    override suspend fun downloadAppleAccessImage(credential: Credential): String? {
        // Capacity 1 lets trySend in the callback succeed without suspending; receive then
        // suspends until the callback has run once, so the result is null for a failed download,
        // an empty path, or a missing media code or user id.
        val chnl = Channel<String?>(1)
        checkAndDownloadImage(
            mediaCode = credential.appleAccessCardURL,
            userId = credential.userId
        ) { result, path ->
            chnl.trySend(if(result && !path.isNullOrEmpty()) path else null)
        }
        return chnl.receive()
    }

    internal suspend fun checkAndDownloadImage(
        mediaCode: String?,
        userId: String?,
        callback: suspend (result: Boolean, path: String) -> Unit
    ) {
        // Both values must be non-empty; otherwise the callback still fires at once with false and
        // an empty path, so a caller waiting on the callback is always answered on this branch.
        if (!(mediaCode.isNullOrEmpty() || userId.isNullOrEmpty())) {
            with(FileDownloadExt) {
                fileAdapter.singleMediaDownload(
                    MediaFilesHelper.getCredentialRelativePath(mediaCode),
                    {
                        Log.d(this@CredentialRemoteRepoImpl, "checkAndDownloadImage")
                        val size = deviceInfoSvc.getInfo().screenInformation.size
                        // The screen size is truncated to whole numbers, for example 1080.0 by
                        // 2340.0 becomes 1080 and 2340; when no size is known both values are
                        // null.
                        val (width, height) = size?.width?.toInt() to size?.height?.toInt()
                        userLevelReq(userId) {
                            CheckAndDownloadImageLambda(this@CredentialRemoteRepoImpl, mediaCode, width, height)(it)
                        }
                    },
                    { result, path ->
                        Log.v(this@CredentialRemoteRepoImpl, "card image $mediaCode is $result")
                        callback(result, path)
                    }
                )
            }
        } else {
            callback(false, "")
        }
    }


    /**
     * Credentials are mapped first, then their access rules are synced one credential at a time
     * before returning, so the call takes longer as the number of credentials grows.
     */
    override suspend fun fetchAllByUser(userId: Long, organizationId: Long, filter: FilterData): ListDataStruct<Credential> {
        val userResponse = userLevelReq(userId.toString()) { fetchBuildingAccessResponses(it, filter, userId) }
        val credentials = userResponse?.data?.map {
            MapperManager.instance.getMapper<ICredentialMapper>().fromDtoToEntity(it)
        }
        credentials?.forEach { item ->
            syncAccessRule(userId.toString(), item)
        }
        // Total count from the server, falling back to the number of mapped items
        return ListDataStruct(userResponse?.count ?: credentials?.size?.toLong() ?: 0L, credentials ?: emptyList())
    }


    override suspend fun fetchById(userId: String, credentialId: String): Credential? {
        // The credential id selects the building-access data, requested at user level.
        val buildingAccessResponse = userLevelReq(userId) { fetchBuildingAccessResponse(it, credentialId) }
        return buildingAccessResponse?.let {
            MapperManager.instance.getMapper<ICredentialMapper>().fromDtoToEntity(it)
        }
    }

    /**
     * A null response gives null, while a response whose data is null gives an empty list.
     */
    override suspend fun fetchEcoBadgeCredential(userId: String, ecoBadgeSerialNumber: String): List<EcoBadgeCredential>? {
        val resp = userLevelReq(userId) { fetchEcoBadgeCredentialResponse(it, ecoBadgeSerialNumber) }

        if (resp != null) {
            // A response without data yields an empty list rather than null
            val ecoBadgeCredList = mutableListOf<EcoBadgeCredential>()
            resp.data?.forEach {
                // Missing fields fall back to an empty name, card number 0 and an empty username
                // rather than dropping the entry.
                val cred = EcoBadgeCredential(it.identitySystemName?:"", it.cardNumber?:0, it.username?:"")
                ecoBadgeCredList.add(cred)
            }

            return ecoBadgeCredList
        }

        return null
    }

    /**
     * Null when the request itself returns null or the response carries no data.
     */
    override suspend fun fetchUniversalCredential(user: User): BuildingAccessResponse? {
        val resp = userLevelReq(user.id) { fetchUniversalCredentialResponse(it) }

        return resp?.data
    }

    // Fetches a page of access rules for a user and maps the server response into domain entities.
    private suspend fun getAccessRules(userId: String, credential: Credential, page: Int): ListDataStruct<AccessRule> {
        // The credential selects which rules are fetched and page selects the slice; a missing
        // count becomes 0 through orZero.
        val rulesResp: AccessRuleRetrievingResponseListModel? = userLevelReq(userId) {
            fetchAccessRules(page, credential)(it)
        }
        val ruleMapper = MapperManager.instance.getMapper<IAccessRuleMapper>()
        val accessRules = rulesResp?.data?.map { ruleMapper.fromDtoToEntity(it) }
        return ListDataStruct(
            rulesResp?.count.orZero(),
            accessRules ?: emptyList())
    }

    /**
     * The request runs under activeUserId, while userId is only passed on to the fetch together
     * with the MAC address and firmware version.
     */
    override suspend fun getVirtualWalletData(activeUserId: String, userId: Long, firmwareVersion: String, macAddress: String): String? {
        return userLevelReq(activeUserId) {
            fetchVirtualWalletCredential(macAddress, firmwareVersion, userId)(it)
        }?.data
    }

    /**
     * Because this when is an expression over an enum it must cover every AuthModeEnum value, so
     * adding a value to that enum forces a matching branch here.
     */
    private fun mapAuthMode(authModeEnum: AuthModeEnum) = when (authModeEnum) {
        AuthModeEnum.Leashing -> AutoAuthenticateDeviceInfo.Value.Leashing
        AuthModeEnum.Scanning -> AutoAuthenticateDeviceInfo.Value.Scanning
        AuthModeEnum.LeashingAndScanning -> AutoAuthenticateDeviceInfo.Value.LeashingAndScanning
        AuthModeEnum.Off -> AutoAuthenticateDeviceInfo.Value.Off
    }

    private fun mapAccessFeedbackEnum(accessFeedbackEnum: AccessFeedbackEnum) = when (accessFeedbackEnum) {
        AccessFeedbackEnum.Silent -> WalletSettingAccessFeedbackReq.AccessFeedbackValue.Silent
        AccessFeedbackEnum.Vibrate -> WalletSettingAccessFeedbackReq.AccessFeedbackValue.Vibrate
        // VibrationAndSound is sent as the server's BuzzerAndVibrate value.
        AccessFeedbackEnum.VibrationAndSound -> WalletSettingAccessFeedbackReq.AccessFeedbackValue.BuzzerAndVibrate
    }

    /**
     * The device list stays null when the context has no device infos, so the request can tell
     * "not given" (null) from "given but empty" (an empty array); credentialIds is passed through
     * the same way.
     */
    override suspend fun preparePushProvisioning(request: AppleAccessContext): AppleAccessData?
    {
        val context = request
        var appleAccessDeviceInfoList: ArrayList<PreparePushProvisioningIdentifierInfo>? = null

        // Fill the device infos into the dto structure array:
        context.appleAccessDevicesInfos?.let {
            appleAccessDeviceInfoList = arrayListOf()
            for (appleAccessDeviceInfo in it){
                val appleAccessDeviceInfoDto = PreparePushProvisioningIdentifierInfo(
                    deviceAccountIdentifier = appleAccessDeviceInfo.deviceAccountIdentifier,
                    primaryAccountIdentifier = appleAccessDeviceInfo.primaryAccountIdentifier
                )
                appleAccessDeviceInfoList?.add(appleAccessDeviceInfoDto)
            }
        }

        // Create the request parameter; missing values stay null:
        val dto = PreparePushProvisioningRequest(
            credentialIds = context.credentialIds?.toTypedArray(),
            identifierInfo = appleAccessDeviceInfoList?.toTypedArray()
        )

        val responseDto = userLevelReq(context.userId) {
            preparePushProvisioningResponse(dto)(it)
        }

        // Map from dto to entity:
        responseDto?.let {
            // A non-null response is mapped with a freshly created mapper; a null response falls
            // through to return null.
            return PreparePushProvisioningInfoMapper().fromDtoToEntity(it)
        }
        return null
    }


    override suspend fun signPasskitUsingPOST(userId: String, credentialId: Long): String {
        val model = SignPassRequest(credentialId)

        // A null result from the request is returned as an empty string, so callers get a String
        // in every case.
        return userLevelReq(userId) { signPasskit(model)(it) }.orEmpty()
    }

    // Replaces the locally stored access rules of the credential with the ones from the server.
    private suspend fun syncAccessRule(userId: String, credential: Credential) {

        // executeAll drives getAccessRules with the page numbers it supplies (converted with
        // toInt), and its result is what ends up stored locally.
        val serverData = executeAll { getAccessRules(userId, credential, it.toInt()) }

        // All local rules are read first; only those whose credentialId matches this credential
        // are removed.
        val items = LocalRepoBase.getAll<AccessRule>()

        run synced@ {
            // When doAfterGet yields null, nothing is deleted.
            val itemsToDelete = doAfterGet(items)?.filter {
                val accessRule= it as AccessRule
                accessRule.credentialId == credential.id
            }
            itemsToDelete?.forEach {
                LocalRepoBase.delete<AccessRule>(it.id)
            }
        }

        // Deleting before storing means rules that no longer come from the server do not remain
        // for this credential after the sync.
        LocalRepoBase.set(serverData)
    }

    override suspend fun syncCredentialSetting(userId: String?, credentialId: Long): CredentialSetting? {
        Log.d(this, "====== syncCredentialSetting: $credentialId")
        // Get User Id
        val usrId = if (!userId.isNullOrEmpty()) userId else {
            LocalRepoBase.get<Credential>(credentialId.toString())?.userId
        }
        if (usrId.isNullOrEmpty()) {
            Log.v(this, "====== syncCredentialSetting: userId is null")
            throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        }

        // This and the user check above throw before the try block, so these errors reach the
        // caller, whereas failures during the request itself are caught and turned into null.
        val credentialSetting = LocalRepoBase.get<CredentialSetting>(credentialId.toString())
        credentialSetting ?: throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        // The request carries the current value of each local setting; auto-authentication is sent
        // as a one-element array holding the mapped mode.
        val request = AppWalletCredentialSettingRequest(
            accessFeedback = WalletSettingAccessFeedbackReq(mapAccessFeedbackEnum(credentialSetting.accessFeedback.value)),
            antiPassback = WalletSettingAntiPassbackReq(credentialSetting.antiPassback.value),
            autoAuthenticate = AutoAuthenicateDeviceReq(arrayOf(
                AutoAuthenticateDeviceInfo(mapAuthMode(credentialSetting.authMode.value))
            )),
            shakeToOpen = WalletSettingBooleanValueReq(credentialSetting.shakeToOpen.value)
        )
        try {
            val response = userLevelReq(usrId) {
                syncCredentialSettingResponse(credentialId, request)(it)
            }
            // A null response also ends in null, the same result as a caught exception.
            if (response != null) {
                Log.d(this, "====== syncCredentialSetting: $credentialId success")
                return MapperManager.instance.getMapper<ICredentialSettingMapper>().fromDtoToEntity(response)
            }
        } catch (e: Exception) {
            Log.e(this, "====== syncCredentialSetting: $credentialId error $e")
            return null
        }
        return null
    }


    // Sends the PIN update as a user-level request and maps the response to a credential entity.
    override suspend fun updatePin(
        userId: String,
        credentialId: String,
        pin: String
    ): Credential? =
        userLevelReq(userId) {
            // When the request yields null the let is skipped and the method returns null.
            updatePinResponse(pin, credentialId)(it)
        }?.let {
            MapperManager.instance.getMapper<ICredentialMapper>().fromDtoToEntity(it)
        }

    /**
     * Returns immediately in Testing mode. Otherwise images are validated first, then each
     * credential gets two coroutines, one for front and one for back images, and the method
     * returns without waiting, so onImageDownloaded is called later from those coroutines.
     */
    override fun downloadAllImages(
        credentials: List<Credential>,
        onImageDownloaded: ((credential: Credential) -> Unit)
    ) {
        if (Base.context.appMode == AppMode.Testing) {
            return
        }
        MediaFilesHelper.validateCredentialImages(fileAdapter, credentials)
        // Credentials are grouped by image location, with missing values grouped under an empty
        // string; for example front paths "a", "a" and null give {"a": two credentials, "": one}.
        val frontImageCredentialsMap = credentials.groupBy { it.frontPath.orEmpty() }
        val backImageCredentialsMap = credentials.groupBy { it.cardBackSideUrl.orEmpty() }
        credentials.forEach { cred ->
            // Launch the coroutine to download the image if required
            startCoroutine(this) {
                // The whole front-image map is passed along with each credential, not only that
                // credential's own group.
                FrontImagesLoopLambda(frontImageCredentialsMap, cred, this@CredentialRemoteRepoImpl, onImageDownloaded)()
            }
            startCoroutine(this) {
                downloadSameBackImages(backImageCredentialsMap, cred, onImageDownloaded)
            }
        }
    }
}
