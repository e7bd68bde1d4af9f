/*
 * Suspends until a connection flag arrives on the shared channel and returns it, one value per
 * call.
 */
package com.beldeto.swdk.domain.services.implementations

import kotlinx.coroutines.channels.Channel

internal class ReceiveConnectedFlag(
    private val connected: Channel<Boolean>
) {
    suspend operator fun invoke(): Boolean {
        return connected.receive()
    }
}
