package com.beldeto.swdk.domain.services.helpers

import com.beldeto.swdk.base.event.EventBus

/**
 * The SWDK's in-process notifications (session state, sign-out, Bluetooth state, remote
 * pushes): an [EventBus] addressed by event name, holding one block per owner and event.
 */
object NotificationCenter : EventBus() {
    private val events = mutableSetOf<String>()

    /**
     * Replaces the owner's earlier block for this event; a null block only removes it.
     */
    fun <O, T> subscribe(event: String, observer: Observer<O, T>) {
        val owner: Any = observer.owner ?: observer
        removeObserver<Any>(owner, event)
        val block = observer.block ?: return
        events.add(event)
        addObserver(owner, event, block)
    }

    fun notify(name: String, obj: Any? = null) = post(name, obj ?: Unit)

    fun clearAll() {
        events.forEach { removeObserver(it) }
        events.clear()
    }
}
