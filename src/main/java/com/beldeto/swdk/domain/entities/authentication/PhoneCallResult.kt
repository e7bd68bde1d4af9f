/*
 * Pairs a call status with a time block that defaults to -1.
 */
package com.beldeto.swdk.domain.entities.authentication

data class PhoneCallResult(
    var status: PhoneCallEnum,
    var timeBlock: Long = -1,
)
