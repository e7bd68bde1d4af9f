/*
 * Holds one value whose property reads and writes go through an AtomicReference.
 */
package com.beldeto.swdk.utils.native_

import java.util.concurrent.atomic.AtomicReference

class AtomicRef<T>(value: T) {
    private val atomic = AtomicReference<T>(value)

    var value: T
        get() = atomic.get()
        set(value) = atomic.set(value)
}
