/*
 * Maps three update outcomes to and from the ordinals of the shared ErrorCode enum, so an outcome
 * can travel as an integer and be read back.
 */
package com.beldeto.swdk.domain.entities.user.enums

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode

enum class UpdateStatus {
    Success,
    Failed,
    LoginUserHasArchived;

    /**
     * Failed falls to the else branch and encodes as ErrorCode.Fail's ordinal, so each value
     * round-trips through from() back to itself.
     */
    fun index(): Int {
        return when (this) {
            Success -> ErrorCode.Success.ordinal
            LoginUserHasArchived -> ErrorCode.LoginUserHasArchived.ordinal
            else -> ErrorCode.Fail.ordinal
        }
    }

    companion object {
        fun from(index: Int): UpdateStatus {
            return when (index) {
                ErrorCode.Success.ordinal -> Success
                ErrorCode.Fail.ordinal -> Failed
                ErrorCode.LoginUserHasArchived.ordinal -> LoginUserHasArchived
                else -> {
                    Failed
                }
            }
        }
    }
}
