/*
 * Publishes progress for one read step. Each call copies the fixed base state with the given step
 * and passes it to the callback, leaving the other fields unchanged.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep

internal class ReadSensorInfoLocalReadInfoAction(
    private val onTransferring: suspend (BleTransferDataState) -> Unit,
    private val state: BleTransferDataState
) {
    suspend operator fun invoke(step: ReadInfoStep) {
        onTransferring(
            state.copy(
                readInfoStep = step
            )
        )
    }
}
