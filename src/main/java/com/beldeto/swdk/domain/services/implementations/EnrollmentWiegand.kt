/*
 * Logs against the sensor, then asks the self-enrollment delegate to show the tapping-card prompt;
 * it returns nothing and keeps no state between calls.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate
import com.beldeto.swdk.utils.logs.Log

internal class EnrollmentWiegand(
    private val sensorImpl: SensorImpl,
    private val delegate: ISelfEnrollmentDelegate,
) {
    suspend operator fun invoke() {
        Log.d(sensorImpl, "enrollment:...invoke tapping card")
        delegate.showingTappingCard()
    }
}
