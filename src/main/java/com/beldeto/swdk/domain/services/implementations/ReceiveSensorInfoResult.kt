/*
 * Suspends until a list of read-info steps arrives on the shared channel and returns it. Each call
 * consumes one list.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import kotlinx.coroutines.channels.Channel

internal class ReceiveSensorInfoResult(
    private val result: Channel<List<ReadInfoStep>>
) {
    suspend operator fun invoke(): List<ReadInfoStep> {
        return result.receive()
    }
}
