/*
 * Suspends until the next Sabre arrives on the given channel, then returns it.
 */
package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import kotlinx.coroutines.channels.Channel

internal suspend fun Scanning.receiveSabre(
    resultChanel: Channel<Sabre>,
): Sabre =
    resultChanel.receive()
