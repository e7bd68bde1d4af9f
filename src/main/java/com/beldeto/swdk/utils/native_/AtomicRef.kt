package com.beldeto.swdk.utils.native_

import java.util.concurrent.atomic.AtomicReference

actual class AtomicRef<T> actual constructor(value: T) {
    /**
     * Reads and writes go through AtomicReference so every thread sees the latest stored value.
     */
    private val atomic = AtomicReference<T>(value)

    actual var value: T
        get() = atomic.get()
        set(value) = atomic.set(value)
}
