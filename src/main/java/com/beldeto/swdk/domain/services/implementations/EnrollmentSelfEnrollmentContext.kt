/*
 * Fetches a SelfEnrollmentContext from the sensor's credential system service, keyed by the active
 * user's id, the card system ID and the sensor serial, all fixed at construction; each call makes
 * a fresh request.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentContext
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.user.User

internal class EnrollmentSelfEnrollmentContext(
    private val sensorImpl: SensorImpl,
    private val activeUser: User,
    private val cardSystemID: Long,
    private val sensor: Sensor,
) {
    suspend operator fun invoke(): SelfEnrollmentContext =
        sensorImpl.credentialSystemSvc
            .checkSelfEnroll(activeUser.id, cardSystemID, sensor.serial)
}
