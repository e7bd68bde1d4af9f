package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.serverapi.apis.AppControllerApi
import com.beldeto.swdk.serverapi.apis.AppleAccessControllerApi
import com.beldeto.swdk.serverapi.apis.BuildingAccessApi
import com.beldeto.swdk.serverapi.apis.EcoBadgeApiApi
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.UserCredentialsApi
import com.beldeto.swdk.serverapi.models.AutoAuthenticateDeviceInfo
import com.beldeto.swdk.serverapi.models.WalletSettingAccessFeedbackReq

// Lazily created API accessors, the wallet data request, and the mappers from app enums to API values.
open class CredentialRemoteRepoImpl : RemoteRepoBase(), ICredentialRemoteRepo {
    /**
     * Each client is built once per repository instance, on first use, with lazy's default
     * synchronized initialisation.
     */
    private val universalCredentialsApi by lazy { AppControllerApi() }
    private val userCredentialsApi by lazy { UserCredentialsApi() }
    private val appleAccessControllerApi by lazy { AppleAccessControllerApi() }
    private val buildingAccessApi by lazy { BuildingAccessApi() }
    private val mediaApi by lazy { MediaApi() }
    private val ecoBadgeApiApi by lazy { EcoBadgeApiApi() }

    /**
     * Returns null whenever userLevelReq gives back null; otherwise returns the response's data
     * field.
     */
    override suspend fun getVirtualWalletData(userId: String, devicePtr: Long, walletId: String, credentialId: String): String? {
        return userLevelReq(userId) {
            virtualWalletDataRequest(walletId, credentialId, devicePtr)
        }?.data
    }

    /**
     * This when has no else branch, so adding an AuthModeEnum constant stops compilation until it
     * is mapped here; the same holds for AccessFeedbackEnum below.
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
        // The app's VibrationAndSound is sent as the API's BuzzerAndVibrate value, so sound is
        // carried by the buzzer value.
        AccessFeedbackEnum.VibrationAndSound -> WalletSettingAccessFeedbackReq.AccessFeedbackValue.BuzzerAndVibrate
    }
}
