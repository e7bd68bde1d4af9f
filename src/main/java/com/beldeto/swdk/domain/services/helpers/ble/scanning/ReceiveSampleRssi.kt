/*
 * Suspends until the next list of RSSI samples arrives on the channel.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

import kotlinx.coroutines.channels.Channel

internal suspend fun Scanning.receiveSampleRssi(
    resultChanel: Channel<List<Int>>,
): List<Int> =
    resultChanel.receive()
