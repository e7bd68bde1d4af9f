package com.beldeto.swdk.const_

/**
 * Values are in seconds: first wake-up after 2, then every 300 (5 minutes).
 */
class Const {
    companion object {
        // Action name
        const val WAKEUP_ACTION_NAME = "com.beldeto.swdk.action.WAKE_UP"

        // Wake up in 2secs
        const val FIRST_WAKEUP_INTERVAL_IN_SECONDS = 2

        // Wake up after 5mins
        const val WAKEUP_INTERVAL_IN_SECONDS = 300
    }
}
