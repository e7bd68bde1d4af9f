package com.beldeto.swdk.contract

import com.beldeto.swdk.model.ConfigurationInfo
import com.beldeto.swdk.model.CredentialAuthenticationFeedback
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.LeashingPowerLevel

interface ConfigurationService {
    /**
     * This method is used for virtual credential with HCE credential
     *
     * @param enabled (true/false)
     *              true - Enable leasing for virtual credential
     *              false - Disabling to use leasing for virtual credential.
     */
    @Deprecated("Use CredentialService.applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting, ErrorDetail?) -> Unit) instead")
    fun enableLeashing(enabled: Boolean, callback: (ErrorDetail?) -> Unit)


    /**
     * This method is used for make a delay for BLE detection
     *
     * @param seconds The timeout for BLE detection.
     * @return 1: value is integer
     */
    fun setBleConnectionTimeout(seconds: Int): Int

    @Deprecated("Use CredentialService.applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting, ErrorDetail?) -> Unit) instead")
    @Throws(ErrorDetail::class)
    fun updateAntiPassback(duration: Double): Int

    /**
     * This method can be enabled to display notification when a BleClientCredential is verifying the ownership of a credential.
     * @param enabled True/False
     * @param callback enableLocalNotification result
     */
    fun enableLocalNotification(enabled: Boolean, callback: (ErrorDetail?) -> Unit)

    /**
     * Use this method to apply new Leashing power
     *
     * @param power
     *
     * "value 1": MaximumRSSI
     * "value 2": RssiThreshold
     *
     */
    fun updateLeashingPower(power: LeashingPowerLevel): Int

    /**
     * Use this method to set credential authentication feedback mode after a credential registered event
     *
     * @param mode Current mode instance
     */
    @Deprecated("Use CredentialService.applyCredentialSettings(credentialSetting: CredentialSetting, callback: (CredentialSetting, ErrorDetail?) -> Unit) instead")
    @Throws(ErrorDetail::class)
    fun updateCredentialAuthenticationFeedback(mode: CredentialAuthenticationFeedback)

    /**
     * Enable debug log to get detailed information
     *
     * @param enabled log enable or disable
     */
    fun enableDebugLog(enabled: Boolean, callback: (ErrorDetail?) -> Unit)

    /**
     * Get SWDK information
     *
     * @param callback receives the configuration information
     */
    fun getSWDKSetting(callback: (ConfigurationInfo?, ErrorDetail?) -> Unit)

    /**
     * share api log file instantly.
     */
    fun shareLog(callback: (ErrorDetail?) -> Unit)

    /**
     * check bluetooth is enable status or not.
     * @return true if bluetooth LE is turned on and false of not
     */
    fun getBluetoothAdapterStatus(): Boolean

    /**
     * set this configuration so if there is any organization setting updates, it will send
     * an event to notify the app to show passcode to user
     */
    fun registerShowPasscode(callback: ((String) -> Unit)?)

    /**
     * return true if there is active passcode that is verified by user
     */
    fun isRequiredPasscode(): Boolean

    /**
     * this method will verify the passcode and if it is valid, it will show unlock the passcode verification
     * @return 1: true, 0: false
     */
    fun verifyPasscode(passcode: String): Int

    /**
     * compare old and new passcode and if the old passcode is match, the passcode feature will applied,
     * if oldPasscode is empty string, the new passcode will be applied
     * @return 1: true, 0: false
     */
    fun updatePasscode(oldPasscode: String, newPasscode: String): Int

    /**
     * verify passcode with api and invoked when done.
     *
     * @param passcode is passed for checking passcode from server.
     * @param callback receives the retryAttempt or error code for verifyPassword event.
     */
    fun verifyPasscode(passcode: String, callback: (retryAttemptOrErrorCode: String?, ErrorDetail?) -> Unit)

    /**
     * This method is used for enable the notification for BLE Mesh authentication
     * @param enabled notification on Mesh authentication
     * @param callback invoked when done.
     */
    fun enableNotificationOnMeshAuthentication(enabled: Boolean, callback: (ErrorDetail?) -> Unit)

    /**
     * This method shows biometric prompt and returns response with invoked callback
     * @param message Biometric prompt message
     * @param title Biometric prompt title
     * @param callback Bio response
     */
    fun verifyBiometric(message: String?, title: String?, callback: (ErrorDetail?) -> Unit)

}
