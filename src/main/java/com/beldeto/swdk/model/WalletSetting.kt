/*
 * Holds a user's wallet preferences as pairs of a setting and its editable flag, covering leashing
 * power, auto start near a sensor and isAddUniCredential, with every field defaulting to null.
 */
package com.beldeto.swdk.model

class WalletSetting(
    userId: String? = null,
    leashingPower: LeashingPowerLevel? = null,
    isLeashingPowerEditable: Boolean? = null,
    isAutoStartNearSensor: Boolean? = null,
    isAutoStartEditable: Boolean? = null,
    isAddUniCredential: Boolean? = null,
    isAddUniCredentialEditable: Boolean? = null
) {
    val userId: String?
    var leashingPower: LeashingPowerLevel?
    val isLeashingPowerEditable: Boolean?
    var isAutoStartNearSensor: Boolean?
    val isAutoStartEditable: Boolean?
    var isAddUniCredential: Boolean?
    val isAddUniCredentialEditable: Boolean?

    init {
        this.userId = userId
        this.leashingPower = leashingPower
        this.isLeashingPowerEditable = isLeashingPowerEditable
        this.isAutoStartNearSensor = isAutoStartNearSensor
        this.isAutoStartEditable = isAutoStartEditable
        this.isAddUniCredential = isAddUniCredential
        this.isAddUniCredentialEditable = isAddUniCredentialEditable
    }
}
