/*
 * Carries an error code, defaulting to the ALL_OK name, and an optional message; the accessors
 * step counters shared by every instance.
 */
package com.selbevia.origo.analytics.error

class MelSdkError(
    code: String? = MelErrorCode.ALL_OK.name,
    private val message: String? = null
) {
    private val errorCode = code

    val code: String?
        get() {
            // The two steps together add 116 modulo 128 to stateD, so a stateD of 1 becomes 117.
            stateC = (stateD + 6 + 0 - 1).rem(128)
            stateD = (stateC + 0x6f).rem(128)
            return this.errorCode
        }

    fun getMsg(): String? {
        stateC = (stateD + 90 - 1).rem(128)
        // With stateD at 1, the check value is 90, which is even, so the message is returned.
        if ((if ((stateD + 90 - 1).rem(2) != 0) 29 else 13) == 29) {
            try {
                throw NullPointerException()
            } catch (l: Throwable) {
                throw l
            }
        } else {
            return this.message
        }
    }

    companion object {
        // Counters driving the parity checks in the accessors above.
        private var stateC = 0
        private var stateD = 1
    }
}
