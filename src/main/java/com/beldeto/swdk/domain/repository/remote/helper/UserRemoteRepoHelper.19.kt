package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.local.LocalRepoBase.Companion.getEntity
import com.beldeto.swdk.domain.repository.local.LocalRepoBase.Companion.save
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.AppWalletDefaultSettingResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IWalletSettingMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    /**
     * Stores the wallet setting of a user. Without a server response an empty setting is saved
     * under the user key; otherwise the server values are merged into the stored setting, or the
     * mapped response is saved under the user key when none is stored yet.
     */
    private suspend fun saveWalletSetting(walletSetting: AppWalletDefaultSettingResponse?, userKey: Long?) {
        if (walletSetting == null) {
            val setting = WalletSetting().apply {
                id = userKey.toString()
            }
            setting.save()
            Log.d(this, "SAVE: WalletSetting -> ${setting.id}")
        } else {
            // userKey.toString() gives "null" for a null key, so that text is the id read and
            // written.
            val localSetting: WalletSetting? = getEntity<WalletSetting>(userKey.toString())
            val mappedSetting: WalletSetting = MapperManager.getInstance().getMapper<IWalletSettingMapper>().fromDtoToEntity(walletSetting)
            // When a setting is already stored, only leashingPower, autoStartNearSensor and
            // addUniversalCredential take the server values; its other fields and its id stay as
            // stored.
            val settingToSave: WalletSetting = localSetting?.apply {
                leashingPower.copyFromCMData(mappedSetting.leashingPower)
                autoStartNearSensor.copyFromCMData(mappedSetting.autoStartNearSensor)
                addUniversalCredential.copyFromCMData(mappedSetting.addUniversalCredential)
            } ?: mappedSetting.apply {
                // The mapped entity gets the user key as its id, so the lookup above finds it on
                // the next save.
                id = userKey.toString()
            }
            settingToSave.save()
            Log.d(this, "SAVE: WalletSetting -> ${settingToSave.id}")
        }
    }
}
