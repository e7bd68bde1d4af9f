/*
 * Reads and edits per-user wallet settings held in LocalRepoBase, keyed by user id, with every
 * read passed through doAfterGet. applyConfigWalletSettings pushes the active user's stored
 * setting into configurationSvc, uploads the device settings and then notifies listeners of the
 * config change. applyWalletSettings merges a requested setting into the stored one, field by
 * field and gated by canEdit, saves it and makes that user active. The remaining members fetch
 * settings or delete and export stored AppleWalletInformation.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.services.contracts.IWalletSetting
import com.beldeto.swdk.utils.logs.Log

class WalletSettingImpl : DomainBase(), IWalletSetting {

    /**
     * Each config update runs only when the stored value differs from the live config, so
     * unchanged values cause no update calls.
     */
    override suspend fun applyConfigWalletSettings(loginToUniversalUser: (() -> Unit)?) {
        Log.d(this, "=== doConfigWalletSetting ===")
        val activeUserId = getActiveUserId()
        val setting = doAfterGet(LocalRepoBase.get<WalletSetting>(activeUserId))

        // Without an active wallet setting only the config change is notified
        if (setting != null) {
            val activeConfig = configurationSvc.getSWDKSetting()

            //Has update Leashing Power
            if (setting.leashingPower.value != activeConfig.getLeashingPowerEnum()) {
                configurationSvc.updateLeashingPower(setting.leashingPower.value)
            }

            //Auto enable low level power feature
            if (setting.autoStartNearSensor.value != activeConfig.autoStartBaseOnLocation) {
                configurationSvc.enableBeaconAutoStart(setting.autoStartNearSensor.value)
            }

            //Auto login to universal user
            if (setting.addUniversalCredential.value) {
                // The login callback runs before enableUniversalCredential, and a null callback is
                // skipped without error.
                loginToUniversalUser?.invoke()
            }

            // This runs for both true and false, so a stored false also reaches the configuration
            // service.
            configurationSvc.enableUniversalCredential(setting.addUniversalCredential.value)

            deviceSettingsSvc.uploadDeviceSettings()
        }

        // This runs even when the active user has no stored setting, so listeners are notified on
        // every call.
        configurationSvc.notifyConfigChanged()
    }

    override suspend fun applyWalletSettings(updateSetting: WalletSetting): WalletSetting {
        Log.d(this, "=== Update Wallet Setting === $updateSetting")
        // The setting's id doubles as the user id, which is why it is later passed to
        // setActiveUser.
        var walletSettingFound = doAfterGet(LocalRepoBase.get<WalletSetting>(updateSetting.id))
            ?: throw ErrorDetail(errorCode = ErrorCode.ErrorWalletSettingNotFound)

        // For Common
        if (walletSettingFound.addUniversalCredential.value != updateSetting.addUniversalCredential.value) {
            if (walletSettingFound.addUniversalCredential.canEdit()){
                walletSettingFound.addUniversalCredential = updateSetting.addUniversalCredential
            }
            else{
                // The throw comes before LocalRepoBase.set, so nothing from this call is saved.
                throw ErrorDetail(
                    errorCode = ErrorCode.ErrorNoPermissionToChangeWalletSetting,
                    message = "No permission to change value Add Universal Credential"
                )
            }
        }

        // Only one platform field is merged: auto start near sensor on iOS, leashing power
        // otherwise. The other platform's field in updateSetting is ignored.
        when(permissionAdapter.isIOS()){
            true -> {
                // For iOS
                if (walletSettingFound.autoStartNearSensor.value != updateSetting.autoStartNearSensor.value) {
                    if (walletSettingFound.autoStartNearSensor.canEdit()) {
                        walletSettingFound.autoStartNearSensor = updateSetting.autoStartNearSensor
                    } else {
                        throw ErrorDetail(
                            errorCode = ErrorCode.ErrorNoPermissionToChangeWalletSetting,
                            message = "No permission to change value Auto Start Near Sensor"
                        )
                    }
                }
            }
            else -> {
                // For Android
                if (walletSettingFound.leashingPower.value != updateSetting.leashingPower.value) {
                    if (walletSettingFound.leashingPower.canEdit()){
                        walletSettingFound.leashingPower = updateSetting.leashingPower
                    }
                    else{
                        throw ErrorDetail(
                            errorCode = ErrorCode.ErrorNoPermissionToChangeWalletSetting,
                            message = "No permission to change value Leashing Power"
                        )
                    }
                }
            }
        }

        // Save wallet setting to cache and local db
        LocalRepoBase.set(walletSettingFound)

        // Set new active user
        userSvc.setActiveUser(walletSettingFound.id)

        return walletSettingFound
    }

    @Throws(ErrorDetail::class)
    override suspend fun getActiveWalletSetting(): WalletSetting {
        Log.d(this, "==== Do Get Current Wallet Setting")
        val activeUserId = getActiveUserId()

        return doAfterGet(LocalRepoBase.get<WalletSetting>(activeUserId))
            ?: throw ErrorDetail(errorCode = ErrorCode.ErrorActiveWalletSettingNotFound)
    }

    override suspend fun getWalletSettingByUserId(id: String): WalletSetting? {
        return doAfterGet(LocalRepoBase.get<WalletSetting>(id))
    }

    /**
     * The context is not used, and every stored AppleWalletInformation is deleted, not only the
     * current user's.
     */
    override suspend fun removeAppleWallet(context: Any?) {
        LocalRepoBase.deleteAll<AppleWalletInformation>()
    }

    /**
     * Returns the first stored entry, or null when none exists, and the context is not used.
     */
    override suspend fun exportAppleWallet(context: Any?): AppleWalletInformation? =
        LocalRepoBase.getAll<AppleWalletInformation>().firstOrNull()
}
