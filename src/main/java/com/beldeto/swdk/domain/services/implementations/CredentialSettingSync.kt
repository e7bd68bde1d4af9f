/*
 * Runs one credential setting change in order: syncs it by its numeric id, reapplies the motion
 * setting, then signals that configuration changed.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting

internal class CredentialSettingSync(
    private val impl: CredentialSettingImpl,
    private val setting: CredentialSetting
) {
    suspend operator fun invoke() {
        impl.credentialSvc.syncCredentialSetting(null, setting.id.toLong())

        impl.credentialHelper.doSetMotionSetting()

        // Called last, after both updates above have finished.
        impl.configurationSvc.notifyConfigChanged()
    }
}
