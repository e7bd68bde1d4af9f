/*
 * Holds per-credential settings, wrapping four of them in EditableItem so each carries a value
 * plus a flag deciding whether setValue accepts local changes. Defaults make authMode,
 * accessFeedback and antiPassback editable and shakeToOpen locked to false; toString prints each
 * wrapped value with its editability.
 */
package com.beldeto.swdk.domain.entities.walletsetting

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum

class CredentialSetting : BaseEntity() {
    var authMode =
        EditableItem(
            itemValue = AuthModeEnum.Leashing,
            isEditable = true,
        )

    var accessFeedback =
        EditableItem(
            itemValue = AccessFeedbackEnum.Vibrate,
            isEditable = true,
        )

    var antiPassback =
        EditableItem(
            itemValue = 2.0,
            isEditable = true,
        )

    /**
     * Locked by default, so setValue(true) returns false until copyFromCMData receives an editable
     * source.
     */
    var shakeToOpen =
        EditableItem(
            itemValue = false,
            isEditable = false,
        )

    /**
     * Plain field outside EditableItem, so it has no lock, and toString does not print it.
     */
    var isEnableAddToAppleWallet: Boolean = true

    var buildingSystemKey: String = ""

    var settingKey: String = ""

    override fun toString(): String {
        return "CredentialSetting: id = $id," +
            "authMode= ${authMode.value}, isAuthModeEditable= ${authMode.canEdit()}, " +
            "accessFeedback= ${accessFeedback.value}, isAccessFeedbackEditable= ${accessFeedback.canEdit()}, " +
            "antiPassback= ${antiPassback.value}, isAntiPassbackEditable= ${antiPassback.canEdit()}," +
            " isShakeToOpen= ${shakeToOpen.value}, isShakeToOpenEditable= ${shakeToOpen.canEdit()}, " +
            "buildingSystemKey= $buildingSystemKey, settingKey= $settingKey)"
    }
}
