package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase.Companion.getById
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingRequest
import com.beldeto.swdk.serverapi.models.AutoAuthenicateDeviceReq
import com.beldeto.swdk.serverapi.models.AutoAuthenticateDeviceInfo
import com.beldeto.swdk.serverapi.models.WalletSettingAccessFeedbackReq
import com.beldeto.swdk.serverapi.models.WalletSettingAntiPassbackReq
import com.beldeto.swdk.serverapi.models.WalletSettingBooleanValueReq
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper
import com.beldeto.swdk.utils.logs.Log

open class CredentialRemoteRepoImpl : RemoteRepoBase(), ICredentialRemoteRepo {
    /**
     * Sends the locally stored setting for credentialId to the server and returns the server's
     * reply as an entity. Throws ErrorDetail when no user id or local setting is found.
     */
    override suspend fun syncCredentialSetting(userId: String?, credentialId: Long): CredentialSetting? {
        Log.d(this, "====== syncCredentialSetting: $credentialId")
        // Get User Id
        val usrId = if (!userId.isNullOrEmpty()) userId else {
            // A null or empty userId falls back to the owner of the locally stored credential with
            // the same id.
            getById<Credential>(credentialId.toString())?.userId
        }
        if (usrId.isNullOrEmpty()) {
            Log.v(this, "====== syncCredentialSetting: userId is null")
            throw ErrorDetail(errorCode = ErrorCode.UserNotFound)
        }

        val credentialSetting = getById<CredentialSetting>(credentialId.toString())
        credentialSetting ?: throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)
        // The auth mode goes out as a one-element device array.
        val request = AppWalletCredentialSettingRequest(
            accessFeedbackReq = WalletSettingAccessFeedbackReq(mapAccessFeedbackEnum(credentialSetting.accessFeedback.value)),
            antiPassbackReq = WalletSettingAntiPassbackReq(credentialSetting.antiPassback.value),
            autoAuthenicateDeviceReq = AutoAuthenicateDeviceReq(arrayOf(
                AutoAuthenticateDeviceInfo(mapAuthMode(credentialSetting.authMode.value))
            )),
            shakeToOpen = WalletSettingBooleanValueReq(credentialSetting.shakeToOpen.value)
        )
        try {
            val response = userLevelReq(usrId) {
                syncCredentialSettingRequest(
                    credentialId = credentialId,
                    request = request
                )
            }
            if (response != null) {
                Log.d(this, "====== syncCredentialSetting: $credentialId success")
                return MapperManager.getInstance().getMapper<ICredentialSettingMapper>().fromDtoToEntity(response)
            }
        } catch (e: Exception) {
            // Only failures from the request and the mapping are caught here. The not-found errors
            // above are thrown before the try and still reach the caller.
            Log.e(this, "====== syncCredentialSetting: $credentialId error $e")
            return null
        }
        // A null response gives the same null as a failed request.
        return null
    }

}
