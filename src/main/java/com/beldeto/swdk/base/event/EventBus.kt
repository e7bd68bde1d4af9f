/*
 * Sends posted values to callbacks registered under string keys for observer objects. Each key
 * maps to a KeyObservers, which maps each observer to an ObserverFunctions list, so post walks
 * from key to observers to callbacks. The shared instance keeps a single map for its whole life,
 * and the map is not locked.
 */
package com.beldeto.swdk.base.event

open class EventBus {
    private val keyObservers: MutableMap<String, KeyObservers<Any>> = mutableMapOf()

    companion object {
        val instance = EventBus()
    }

    fun <T> addObserver(observer: Any, key: String, block: (T) -> Unit) {
        // Blocks that are not single-argument functions are ignored.
        val function = block as? ((Any) -> Unit) ?: return
        // Registering the same observer under a key again adds one more callback and does not
        // replace the earlier one.
        if (keyObservers.containsKey(key)) {
            keyObservers[key]?.add(observer, function)
        } else {
            val newKeyObserver = KeyObservers<Any>()
            newKeyObserver.add(observer, function)
            keyObservers[key] = newKeyObserver
        }
    }

    fun post(key: String, value: Any) {
        // Posting to a key with no registrations does nothing.
        keyObservers[key]?.ping(value)
    }

    fun <T : Any> removeObserver(observer: Any) {
        // Remove from all keys.
        keyObservers.forEach {
            it.value.remove(observer)
        }
    }

    fun <T> removeObserver(observer: Any, key: String) {
        // Remove for exact key.
        keyObservers[key]?.remove(observer)
    }

    /**
     * Drops the whole observer group for that key, so later posts to it reach nobody until someone
     * adds an observer again.
     */
    fun removeObserver(key: String) {
        // Remove for exact key.
        keyObservers.remove(key)
    }
}
