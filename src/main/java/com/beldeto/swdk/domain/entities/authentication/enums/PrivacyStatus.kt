/*
 * Two plain constants, NotUsed and InUsed, with no code or behavior attached.
 */
package com.beldeto.swdk.domain.entities.authentication.enums

enum class PrivacyStatus {
    NotUsed,

    InUsed,
}
