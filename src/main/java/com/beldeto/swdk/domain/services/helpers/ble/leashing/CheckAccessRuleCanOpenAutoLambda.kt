/*
 * Wraps a channel so that invoking the object pushes its boolean argument into it with trySend,
 * which never suspends.
 */
package com.beldeto.swdk.domain.services.helpers.ble.leashing

import kotlinx.coroutines.channels.Channel

internal class CheckAccessRuleCanOpenAutoLambda(
    private val result: Channel<Boolean>
) {
    suspend operator fun invoke(canOpenAuto: Boolean) {
        result.trySend(canOpenAuto)
    }
}
