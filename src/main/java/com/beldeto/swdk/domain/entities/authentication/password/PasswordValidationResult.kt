package com.beldeto.swdk.domain.entities.authentication.password

/**
 * checkIfPasswordValidate returns Ok or one failed rule; the list methods never include Ok,
 * Invalid or Empty.
 */
enum class PasswordValidationResult {
    // Valid password
    Ok,

    //Invalid password
    Invalid,

    // Empty Password
    Empty,

    // Invalid password's min length
    InvalidMinLength,

    // Invalid password's max length
    InvalidMaxLength,

    // Password does not contain alphanumeric characters
    RequireAlphaNumericCharacters,

    // Password does not contain mix case (Upper and Lower)
    RequireMixedCase,

    // Password does not contain special characters
    RequireSpecialCharacters,

    // Password contains the username
    PreventUsername,

    // Password contains the keywords
    PreventKeywords,
}
