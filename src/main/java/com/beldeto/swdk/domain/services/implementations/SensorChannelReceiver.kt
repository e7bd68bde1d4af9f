/*
 * Suspends until the next Sensor arrives on the wrapped channel, takes it off the channel and
 * returns it; throws if the channel is closed.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.Sensor

import kotlinx.coroutines.channels.Channel

private class SensorChannelReceiver(
    private val sensorChannel: Channel<Sensor>,
) {
    suspend operator fun invoke() = sensorChannel.receive()
}
