package com.beldeto.swdk.utils.coroutine

// Class to manage cancellation of asynchronous operations
class CancellationToken {
    // Backing value for the cancellation state
    private var isCancelledValue: Boolean = false

    // Whether the operation has been cancelled
    val isCancelled: Boolean
        get() = isCancelledValue

    // Method to set the cancellation state
    private fun setCancelled(value: Boolean) {
        isCancelledValue = value
    }

    // Method to cancel the operation
    fun cancel() {
        setCancelled(true)
    }
}
