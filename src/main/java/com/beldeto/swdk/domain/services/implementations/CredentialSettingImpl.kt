/*
 * Applies requested changes to a stored credential setting and works out one
 * automatic-authentication mode from all Bluetooth credentials. applyCredentialSettings loads the
 * credential and its setting under the same id. It copies the auth mode through setValue and
 * mirrors it onto the credential's autoStatus. It then range-checks anti-passback and copies the
 * feedback, shake and anti-passback values before saving the setting. A detached background job
 * then combines getExistAutoAuthMode with the active wallet setting to decide whether to export or
 * remove the Apple Wallet entry.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ICredentialSetting
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

class CredentialSettingImpl : DomainBase(), ICredentialSetting {

    /**
     * Application context passed to the wallet export and removal calls inside the background job.
     */
    private fun getApp() = context.applicationContext


    override suspend fun applyCredentialSettings(credentialSetting: CredentialSetting): CredentialSetting {
        Log.d(this, "=== Apply Credential Settings === $credentialSetting")
        //Lấy Credential
        val credential      = doAfterGet(LocalRepoBase.get<Credential>(credentialSetting.id)) ?: throw ErrorDetail(errorCode = ErrorCode.CredentialNoExist)
        //Lấy Credential Setting
        val currentCredentialSetting: CredentialSetting? = doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialSetting.id))
        // Both records must exist under the same id, otherwise the call fails before anything is
        // changed.
        if (currentCredentialSetting == null) throw ErrorDetail(errorCode = ErrorCode.ErrorCredentialSettingNotFound)

        //Gán Tắt tự MỞ khóa
        if (currentCredentialSetting.authMode.setValue(credentialSetting.authMode.value))
        {
            // Leashing, Scanning and LeashingAndScanning all turn autoStatus On. If custom is
            // null, autoStatus is left alone but the credential is still saved.
            if (credentialSetting.authMode.value != AuthModeEnum.Off)
                credential.custom?.autoStatus = AutoAuthenticateStatus.On
            else credential.custom?.autoStatus = AutoAuthenticateStatus.Off
            credential.isForceInsert = true
            LocalRepoBase.set(credential)
            Log.d(this, "SAVE: Credential -> $credential")
        }
        else
        {
            // A false result from setValue is treated as a refused change and stops the whole
            // apply.
            throw ErrorDetail(errorCode = ErrorCode.ErrorNoPermissionToChangeCredentialSetting)
        }

        //Gán Hiển thị Laser / Âm thanh ...
        val antiPassback = (credentialSetting.antiPassback.value as Number).toDouble()
        // Anti-passback must lie in 0.5..30.0 and be a multiple of 0.5
        if (antiPassback in 0.5..30.0 && antiPassback % 0.5 == 0.0)
        {
            // Reached only for anti-passback values from 0.5 to 30.0 in steps of 0.5: 2.5 passes,
            // while 0.75, 0 and 30.5 throw ErrorDataInvalid. The || short-circuits, so a refused
            // accessFeedback leaves shakeToOpen and antiPassback unchanged.
            if (!currentCredentialSetting.accessFeedback.setValue(credentialSetting.accessFeedback.value) ||
                !currentCredentialSetting.shakeToOpen.setValue(credentialSetting.shakeToOpen.value) ||
                !currentCredentialSetting.antiPassback.setValue(credentialSetting.antiPassback.value))
            {
                throw ErrorDetail(errorCode = ErrorCode.ErrorNoPermissionToChangeCredentialSetting)
            }

            //Save db
            LocalRepoBase.set(currentCredentialSetting)
            // Runs detached in a new scope, so applyCredentialSettings returns without waiting for
            // it. The setting is saved before this point, so the lookups here can see the new
            // mode.
            startCoroutineNewScope(background) {
                val authMode            = getExistAutoAuthMode()
                val walletSetting       = walletSettingSvc.getActiveWalletSetting()
                if (walletSetting != null) {
                    //Apple Wallet
                    if (walletSetting.appleWallet.value)
                    {
                        val context = getApp()
                        // Removal needs this credential and the combined mode of all Bluetooth
                        // credentials to both be Off. If this one is Off but another still uses a
                        // mode, neither branch runs.
                        if (currentCredentialSetting.authMode.value == AuthModeEnum.Off &&
                            authMode == AuthModeEnum.Off)
                        {
                            Log.d(this@CredentialSettingImpl, "=== Remove Certificate ===")
                            try {
                                walletSettingSvc.removeAppleWallet(context)
                            } catch (e: Exception) {
                                // Failures are only logged and never reach the caller, which has
                                // already returned.
                                Log.e(this@CredentialSettingImpl, "Error when call remove credential: ${e.message}")
                            }
                        }
                        else if (currentCredentialSetting.authMode.value != AuthModeEnum.Off)
                        {
                            Log.d(this@CredentialSettingImpl, "=== Export Certificate ===")
                            try {
                                val appleWalletInformation = walletSettingSvc.exportAppleWallet(context)
                                if (appleWalletInformation == null) {
                                    Log.e(this@CredentialSettingImpl, "AppleWalletInformation is null")
                                }
                            } catch (e: Exception) {
                                Log.e(this@CredentialSettingImpl, "Error when call export credential: ${e.message}")
                            }
                        }
                    }
                }
            }
        }
        else throw ErrorDetail(errorCode = ErrorCode.ErrorDataInvalid)

        // Returns the in-memory setting with all four values applied, not a fresh read from
        // storage.
        return currentCredentialSetting
    }

    override suspend fun getAllCredentialSetting(): List<CredentialSetting> {
        Log.d(this, "=== getAllCredentialSetting === ")
        var res = LocalRepoBase.getAll<CredentialSetting>()
        return doAfterGet(res)
    }

    override suspend fun getCredentialSetting(credentialId: String): CredentialSetting? {
        return doAfterGet(LocalRepoBase.get<CredentialSetting>(credentialId))
    }

    /**
     * Lấy chế độ xác thực tự động từ các Ví hỗ trợ Bluetooth
     */
    override suspend fun getExistAutoAuthMode(): AuthModeEnum {
        // A null cached list yields Off through the elvis branch below.
        val list = credentialSvc.getCachedCredentials()

        return list?.let {
            var hasLeashing = false
            var hasScanning = false

            it.forEach { item ->
                if (item.isSupportBle) {
                    // Credentials without a stored setting or auth mode are skipped. Non-Bluetooth
                    // credentials are never looked up.
                    val current = credentialSettingSvs.getCredentialSetting(item.id)?.authMode?.value
                    current?.let {
                        when (current) {
                            AuthModeEnum.Leashing -> hasLeashing = true
                            AuthModeEnum.Scanning -> hasScanning = true
                            else -> {
                                if (current == AuthModeEnum.LeashingAndScanning) {
                                    hasLeashing = true
                                    hasScanning = true
                                }
                            }
                        }

                        // Returns early once both flags are set. For example, one Bluetooth
                        // credential in Leashing and another in Scanning gives LeashingAndScanning
                        // without checking the rest.
                        if (hasLeashing && hasScanning) {
                            return AuthModeEnum.LeashingAndScanning
                        }
                    }
                }
            }

            // At most one flag can be true here, because both being true returns above. No
            // Bluetooth credential in any mode falls through to Off.
            if (hasLeashing) return AuthModeEnum.Leashing
            if (hasScanning) return AuthModeEnum.Scanning

            return AuthModeEnum.Off
        } ?: AuthModeEnum.Off
    }
}
