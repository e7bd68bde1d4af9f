package com.beldeto.swdk.contract

import com.beldeto.swdk.model.CredentialRangingEvent
import com.beldeto.swdk.model.DeviceAuthenticationResult
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.LocalNotiParams
import com.beldeto.swdk.model.SensorInfo

interface ScanningService {

    /**
     * This method is used for manual authentication with a credential
     *
     * @param credentialId is passed as the credential id
     * @param callback retrives information for authentication success or error.
     */
    fun authenticateManual(credentialId: Long, callback: (Int?, ErrorDetail?) -> Unit)

    /**
     * Enable/Disable BLE scanning
     *
     * @param enabled scanning status
     */
    fun enableScanning(enabled: Boolean, callback: (DeviceAuthenticationResult?, ErrorDetail?) -> Unit)

    /**
     * Check BLE scanning status
     *
     */
    fun getScanningStatus(): Boolean
    /**
     * Register BLE ranging event callback
     *
     * @param rangingChanged is BLE rssi detection object
     */
    fun registerRangingEvent(rangingChanged: (Array<CredentialRangingEvent>) -> Unit)

    /**
     * Unregister BLE ranging event
     *
     */
    fun unregisterRangingEvent()

    /**
     * Get the nearest sensor
     *
     */
    fun getNearestSensor(callback: (SensorInfo?, ErrorDetail?) -> Unit)

    /**
     * Same overload pair as LeashingService. A call passing only the lambda resolves to the next
     * member, not this one.
     */
    fun registerAuthenticationEvent(localNotiParams: (() -> LocalNotiParams)? = null, deviceAuthenticated: (DeviceAuthenticationResult) -> Unit)

    fun registerAuthenticationEvent(deviceAuthenticated: (DeviceAuthenticationResult) -> Unit)

    fun unregisterAuthenticationEvent()
}
