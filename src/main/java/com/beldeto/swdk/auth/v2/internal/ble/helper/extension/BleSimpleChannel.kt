/*
 * Provides a one-shot boolean signal between coroutines. trySend caches the value and offers it to
 * a one-slot channel. receive returns the cached value at once if there is one; otherwise it
 * suspends until trySend delivers a value.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.extension

import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.channels.Channel

class BleSimpleChannel {
    private val receiver = Channel<Boolean>(1)
    private var receivedValue: Boolean? = null
    val isReceive get() = receivedValue != null
    suspend fun receive(): Boolean {
        // Once any value has been sent, every later receive takes this branch, so one trySend
        // answers all later callers without touching the channel again.
        receivedValue?.let {
            Log.v(this, "receive.......return: $it")
            return it
        }
        Log.v(this, "wait.......receive")
        Log.v(this, "wait.......receive...completed")
        try {
            return receiver.receive().also {
                Log.v(this, "after wait.......ret: $it")
            }
        } finally {
            Log.v(this, "receive.......return: $receivedValue")
        }
    }

    /**
     * The cache is written before the channel send. With capacity 1, a second send before anyone
     * receives leaves the first value in the channel while the cache holds the newer one.
     */
    fun trySend(value: Boolean) {
        receivedValue = value
        Log.v(this, "trySend===value=$value ")
        receiver.trySend(value)
        Log.v(this, "trySend===value completed")
    }
}
