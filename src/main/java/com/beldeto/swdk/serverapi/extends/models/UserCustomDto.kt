/*
 * Holds a nullable manual activation code read from the MANUAL_ACTIVATION_CODE key, readable but
 * not settable outside the class.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @constructor Create empty UserCustomDto
 */
@Serializable
class UserCustomDto {
    @SerialName("MANUAL_ACTIVATION_CODE")
    var manualActivationCode: String? = null
        private set
}
