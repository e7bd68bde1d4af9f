/*
 * Switches something on or off through the two supplied suspend callbacks, and a mutex lets only
 * one switch run at a time. The flag is set before the callback runs and restored if the callback
 * throws, so a failed switch keeps the old state and rethrows.
 */
package com.beldeto.swdk.domain.services.helpers.ble

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StateControl(
    private val onFunc: suspend () -> Unit,
    private val offFunc: suspend () -> Unit,
) {
    var stateOn: Boolean = false
        private set
    private val locker = Mutex()

    suspend fun off() {
        // The check outside the lock skips the mutex when already off. The check inside repeats it
        // because another coroutine may have switched the state while this one waited.
        if (stateOn) {
            locker.withLock {
                if (!stateOn) return@withLock
                try {
                    stateOn = false
                    offFunc()
                } catch (e: Exception) {
                    stateOn = true
                    throw e
                }
            }
        }
    }

    suspend fun on() {
        if (!stateOn) {
            locker.withLock {
                if (stateOn) return@withLock
                try {
                    stateOn = true
                    onFunc()
                } catch (e: Exception) {
                    stateOn = false
                    throw e
                }
            }
        }
    }

    /**
     * If already off, only the on step does any work, after the 500 ms pause.
     */
    suspend fun restart() {
        off()
        delay(500)
        on()
    }
}
