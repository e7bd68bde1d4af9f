package com.beldeto.swdk.domain.entities.authentication.enums

// SDK Login Type
enum class LoginType {
    /**
     * Unlike AuthenticationType, no string value maps these entries to stored data.
     */
    Basic,
    Certificate,
    Google,
    Otp,
    OAuth,
    NotLogin,
    // For Delegation login
    Delegation,
}
