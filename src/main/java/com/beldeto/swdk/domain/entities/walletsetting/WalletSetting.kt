/*
 * Groups wallet-level settings as EditableItem fields so each value travels with its lock, sharing
 * the setValue and copyFromCMData rules used by CredentialSetting. Defaults are high leashing
 * power, with auto start and universal credential off but editable, and appleWallet locked to
 * false.
 */
package com.beldeto.swdk.domain.entities.walletsetting

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower

class WalletSetting : BaseEntity() {
    var leashingPower =
        EditableItem(
            itemValue = LeashingPower.HIGH,
            isEditable = true,
        )

    var autoStartNearSensor =
        EditableItem(
            itemValue = false,
            isEditable = true,
        )

    var addUniversalCredential =
        EditableItem(
            itemValue = false,
            isEditable = true,
        )

    /**
     * Starts locked, so setValue can change it only after copyFromCMData receives an editable
     * source.
     */
    var appleWallet =
        EditableItem(
            itemValue = false,
            isEditable = false,
        )

    override fun toString(): String {
        // appleWallet is left out of this text.
        return "WalletSetting: \n" +
            "id = $id \n" +
            "leashingPower= ${leashingPower.value}, \n" +
            "isLeashingIsEditable= ${leashingPower.canEdit()}, \n" +
            "isAutoStartNearSensor= ${autoStartNearSensor.value}, \n" +
            "isAutoStartEditable= ${autoStartNearSensor.canEdit()}, \n" +
            "isAddUniCredential= ${addUniversalCredential.value}, \n" +
            "isAddUniCredentialEditable= ${addUniversalCredential.canEdit()})"
    }
}
