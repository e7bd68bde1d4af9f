/*
 * Holds per-credential options, each a mutable value paired with an immutable Editable flag. Every
 * field defaults to null.
 */
package com.beldeto.swdk.model

class CredentialSetting(
    val credentialId: String? = null,
    var authMode: AuthModeEnum? = null,
    val isAuthModeEditable: Boolean? = null,
    var accessFeedback: AccessFeedbackEnum? = null,
    val isAccessFeedbackEditable: Boolean? = null,
    var antiPassback: Double? = null,
    val isAntiPassbackEditable: Boolean? = null,
    var isShakeToOpen: Boolean? = null,
    val isShakeToOpenEditable: Boolean? = null
)
