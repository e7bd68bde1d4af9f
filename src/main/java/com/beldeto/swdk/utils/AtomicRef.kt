package com.beldeto.swdk.utils

import java.util.concurrent.atomic.AtomicReference

/**
 * Thread-safe reference holder using AtomicReference.
 *
 * @param initialValue The initial value.
 */
class AtomicRef<T>(initialValue: T) {
    /**
     * Each get or set is atomic, but a read followed by a write through value is not.
     */
    private val atomic = AtomicReference<T>(initialValue)

    /**
     * The current value. Thread-safe read and write.
     */
    var value: T
        get() = atomic.get()
        set(newValue) = atomic.set(newValue)
}
