/*
 * Logs against the sensor, then asks the self-enrollment delegate to show the prompt to confirm
 * the card tap; it returns nothing and keeps no state between calls.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate
import com.beldeto.swdk.utils.logs.Log

internal class EnrollmentConfirmWiegand(
    private val sensorImpl: SensorImpl,
    private val delegate: ISelfEnrollmentDelegate,
) {
    suspend operator fun invoke() {
        Log.d(sensorImpl, "enrollment:...invoke confirm card")
        delegate.showConfirmTappingCard()
    }
}
