/*
 * Names of the device events that SaltoModule emits to JS during an unlock attempt.
 */
package com.zendavex

enum class SaltoSVNEvent(val eventName: String) {
    StartUnlocking("saltoSVNStartUnlocking"),
    UnlockingSuccess("saltoSVNUnlockingSuccess"),
    UnlockingFailure("saltoSVNUnlockingFailure"),
    UnlockingComplete("saltoSVNUnlockingComplete")
}
