/*
 * Enumerates reasons, each tied to an upper-snake-case string code, with lookup by that code.
 */
package com.beldeto.swdk.domain.entities.credential.enums

enum class Reason(val value: String) {
    NotSupport("NOT_SUPPORT"),
    OverLimitDevice("OVER_LIMIT_DEVICE"),
    UserNotMatched("USER_NOT_MATCHED"),
    AppleAccessLicenseAgreementInvalid("APPLE_ACCESS_LICENSE_AGREEMENT_INVALID");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "OVER_LIMIT_DEVICE" gives OverLimitDevice,
         * while null or unmatched input gives null.
         */
        fun fromValue(value: String?): Reason? = entries.firstOrNull() { it.value == value }
    }
}
