package com.beldeto.swdk.contract

import com.beldeto.swdk.model.DeviceAuthenticationResult
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.LocalNotiParams

/**
 * Mirrors the authentication-event members of ScanningService. A call passing only
 * deviceAuthenticated resolves to the single-parameter overload, because Kotlin prefers the
 * candidate that needs no default argument.
 */
interface LeashingService {


    /**
     * Register Authentication event
     *
     * @param localNotiParams provides the local notification parameters
     * @param deviceAuthenticated is invoked with the authentication result
     */
    fun registerAuthenticationEvent(
        localNotiParams: (() -> LocalNotiParams)? = null,
        deviceAuthenticated: (DeviceAuthenticationResult) -> Unit,
    )

    /**
     * Register Authentication event
     *
     * @param deviceAuthenticated is invoked with the authentication result
     */
    fun registerAuthenticationEvent(
        deviceAuthenticated: (DeviceAuthenticationResult) -> Unit,
    )

    /**
     * Unregister authentication event
     */
    @Throws(ErrorDetail::class)
    fun unregisterAuthenticationEvent()
}
