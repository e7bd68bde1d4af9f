/*
 * Outcomes a passcode prompt can report, from success to cancellation.
 */
package com.beldeto.swdk.domain.entities.configuration.enums

enum class PasscodeResponse {
    None,
    NoPasscode,
    Cancelled,
    CancelledByTimeout,
    Success,
    BioNotSupport,
    NeedRegisterShowPasscode
}
