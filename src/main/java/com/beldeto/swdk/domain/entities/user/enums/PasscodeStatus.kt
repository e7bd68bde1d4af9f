/*
 * Enumerates passcode check outcomes: success, generic failure, and specific rule or entry errors.
 */
package com.beldeto.swdk.domain.entities.user.enums

enum class PasscodeStatus {
    Success,
    Failed,
    PasscodeNumericCharacterInvalid,
    PasscodeMixedCaseInvalid,
    PasscodeSpecialSymbolInvalid,
    PasscodeLengthInvalid,
    PasscodeGeneralError,
    PasscodeEmpty,
    PasswordRepeatError,
    PasswordWrong,
}
