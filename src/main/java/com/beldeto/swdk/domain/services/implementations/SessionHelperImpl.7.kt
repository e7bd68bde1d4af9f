package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.utils.logs.Log

open class SessionHelperImpl : ISessionHelper, DomainBase() {

    companion object

    // Gives every stored user without a wallet setting a default one built from the SWDK configuration.
    override suspend fun tryMigrateWalletSetting(): Boolean {
        try {
            val users = doAfterGet(LocalRepoBase.getAll<User>())
            val settingsDo = configurationSvc.getSWDKSetting()
            // A null user list migrates nothing and still returns true.
            users?.forEach { user ->
                doAfterGet(LocalRepoBase.get<WalletSetting>(user.id)) ?: kotlin.run {
                    val defaultSetting = WalletSetting()
                    // The setting shares the user's id, which is the key the lookup above uses, so
                    // the next run finds it.
                    defaultSetting.id = user.id
                    defaultSetting.leashingPower = EditableItem(
                        item = LeashingPower.get(settingsDo.leashingPower),
                        showOnWallet = true
                    )
                    defaultSetting.autoStartNearSensor = EditableItem(
                        item = settingsDo.autoStartBaseOnLocation,
                        showOnWallet = true
                    )
                    defaultSetting.addUniversalCredential = EditableItem(
                        item = settingsDo.enableUniversalCredential,
                        showOnWallet = true
                    )
                    LocalRepoBase.set(defaultSetting)
                }
            }
            return true

        } catch (e: Exception) {
            // Any exception stops the loop and returns false; settings already written for earlier
            // users stay stored.
            Log.d(this, "tryMigrateWalletSetting exception: ${e.stackTraceToString()}")
            return false
        }
    }

}
