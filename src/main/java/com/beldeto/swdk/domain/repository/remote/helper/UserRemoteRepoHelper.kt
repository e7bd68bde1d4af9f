package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase

object UserRemoteRepoHelper : RemoteRepoBase() {

    /**
     * Reads the stored credential setting (cache first, then the local database,
     * caching what the database returns) and merges it with the setting received
     * from the server.
     */
    private suspend fun doLogicCredentialSetting(setting: CredentialSetting?, buildingAccessKey: Long?): CredentialSetting? {
        val dbSetting = doGet<CredentialSetting>(CredentialSetting::class, buildingAccessKey.toString())
        if (setting == null) {
            // With no server setting, use the stored one, or a new default, with its id set to
            // buildingAccessKey.
            return dbSetting?.apply {
                this.id = buildingAccessKey.toString()
            } ?: CredentialSetting().apply {
                this.id = buildingAccessKey.toString()
            }
        }
        if (dbSetting == null) {
            return setting.apply {
                id = buildingAccessKey.toString()
            }
        }
        // Only these four sections and the wallet flag take the server's values. Every other field
        // keeps its stored value, and the stored object is changed in place and returned.
        dbSetting.apply {
            authMode.copyFromCMData(setting.authMode)
            antiPassback.copyFromCMData(setting.antiPassback)
            shakeToOpen.copyFromCMData(setting.shakeToOpen)
            accessFeedback.copyFromCMData(setting.accessFeedback)

            isEnableAddToAppleWallet = setting.isEnableAddToAppleWallet
        }
        return dbSetting
    }
}
