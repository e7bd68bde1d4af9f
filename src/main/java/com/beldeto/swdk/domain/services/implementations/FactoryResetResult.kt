/*
 * Reports a factory reset step by copying the captured BleTransferDataState with only serviceStep
 * replaced and passing the copy to the onTransferring callback.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep

internal class FactoryResetResult(
    private val onTransferring: suspend (state: BleTransferDataState) -> Unit,
    private val state: BleTransferDataState,
) {
    suspend operator fun invoke(step: ServiceStep) {
        // The stored state is never updated, so each call starts from the original state.
        val newState = state.copy(serviceStep = step)
        onTransferring(newState)
    }
}
