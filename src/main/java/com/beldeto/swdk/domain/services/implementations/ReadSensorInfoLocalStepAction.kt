/*
 * Reports the current read step. Each call sends the callback a copy of the base state in which
 * only readInfoStep is replaced by the given step.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep

internal class ReadSensorInfoLocalStepAction(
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
