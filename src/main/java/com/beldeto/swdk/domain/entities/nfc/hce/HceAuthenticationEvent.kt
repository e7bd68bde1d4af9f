/*
 * Callback for authentication results, each naming the credential and sensor, with failures adding
 * an ErrorCode.
 */
package com.beldeto.swdk.domain.entities.nfc.hce

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode

interface HceAuthenticationEvent {
    fun onSuccess(credentialId: String, sensorName: String)
    fun onFailed(credentialId: String, sensorName: String, error: ErrorCode)
}
