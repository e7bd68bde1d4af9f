/*
 * Tracks passcode lock state: whether a secret is set, when the current unlock expires, and how
 * many wrong entries have been made. updateTimeout and renewTimeout each set timeoutAfter to epoch
 * milliseconds minuteTimeout minutes ahead, and mustValidateAgain compares a given instant against
 * it.
 */
package com.beldeto.swdk.domain.entities.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class Passcode : BaseEntity() {

    var enabled = false
    var length: Long = 0
    var timeoutAfter: Long = 0
    var touchIdAllowed = false
    var wrongPasscodeCounter: Int = 0
    var minuteTimeout: Long = 5
    var secret: String = ""

    val initialized: Boolean
        get() = secret.isNotEmpty()

    fun updateTimeout(minute: Long) {
        minuteTimeout = minute
        timeoutAfter = Clock.System.now()
            .plus(minute.toDuration(DurationUnit.MINUTES))
            .toEpochMilliseconds()
    }

    fun validPasscode(): Boolean {
        return secret.isNotEmpty()
    }

    fun wrongPasscode(): ErrorCode {
        wrongPasscodeCounter += 1
        // With the limit of 10, calls one to nine return Fail, and the tenth consecutive call
        // returns TooManyFailedPasscodeAttempts and restarts the count at zero.
        return if (wrongPasscodeCounter >= WRONG_PASSCODE_LIMIT) {
            wrongPasscodeCounter = 0
            ErrorCode.TooManyFailedPasscodeAttempts
        } else {
            ErrorCode.Fail
        }
    }

    fun mustValidateAgain(now: Instant): Boolean {
        // timeoutAfter starts at 0, so an enabled passcode with a secret needs validation at once
        // until a timeout is set.
        return initialized && enabled && now.toEpochMilliseconds() > timeoutAfter
    }

    fun renewTimeout(from: Instant) {
        wrongPasscodeCounter = 0
        timeoutAfter = from
            .plus(minuteTimeout.toDuration(DurationUnit.MINUTES))
            .toEpochMilliseconds()
    }

    override fun toString(): String {
        return "Passcode(enabled: $enabled, initialized: $initialized, minuteTimeout: $minuteTimeout, " +
            "touchIdAllowed: $touchIdAllowed, timeoutAfter: ${Instant.fromEpochMilliseconds(timeoutAfter)}, " +
            "wrongCount: $wrongPasscodeCounter)"
    }

    companion object {

        const val DEFAULT_LEN = 6
        const val WRONG_PASSCODE_LIMIT = 10

    }

}
