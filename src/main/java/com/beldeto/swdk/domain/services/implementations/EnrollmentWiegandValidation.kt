/*
 * Checks a Wiegand value for the active user against the card system named in a
 * SelfEnrollmentContext, using the sensor's credential system service, and returns that service's
 * Boolean result.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentContext
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate

internal class EnrollmentWiegandValidation(
    private val delegate: ISelfEnrollmentDelegate,
    private val sensorImpl: SensorImpl,
    private val activeUser: User,
    private val selfEnrollmentContext: SelfEnrollmentContext,
    private val wiegand: String,
) {
    suspend operator fun invoke(): Boolean {
        // The verifying prompt is shown before the check starts, so the user sees progress while
        // checkWiegand suspends.
        delegate.showingVerifyingCard()
        return sensorImpl.credentialSystemSvc
            .checkWiegand(activeUser.id, selfEnrollmentContext.cardSystemId, wiegand)
    }
}
