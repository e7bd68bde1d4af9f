/*
 * Groups the callbacks for one key by observer object. Observers are matched by equals and
 * hashCode.
 */
package com.beldeto.swdk.base.event

class KeyObservers<T : Any> {
    private val observers: MutableMap<Any, ObserverFunctions<T>> = mutableMapOf()

    fun add(observer: Any, block: (T) -> Unit) {
        if (observers.containsKey(observer)) {
            observers[observer]?.add(block)
        } else {
            val newObserver = ObserverFunctions<T>()
            newObserver.add(block)
            observers[observer] = newObserver
        }
    }

    fun ping(value: T) {
        // Looping over a copy lets a callback add or remove observers during delivery without the
        // map iterator throwing ConcurrentModificationException.
        observers.entries.toList().forEach {
            it.value.ping(value)
        }
    }

    /**
     * Drops every callback that this observer registered under this key.
     */
    fun remove(observer: Any) {
        observers.remove(observer)
    }
}
