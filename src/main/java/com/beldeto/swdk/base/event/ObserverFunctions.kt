/*
 * Keeps one observer's callbacks in the order they were added and calls each of them with a posted
 * value.
 */
package com.beldeto.swdk.base.event

class ObserverFunctions<T> {
    private val functions: MutableList<(T) -> Unit> = mutableListOf()

    internal fun add(block: (T) -> Unit) {
        functions.add(block)
    }

    internal fun ping(value: T) {
        functions.forEach {
            // A failing callback only prints its message, so the later callbacks still run and the
            // caller of post never sees the error.
            try {
                it.invoke(value)
            } catch (e: Throwable) {
                println(e.message)
            }
        }
    }
}
