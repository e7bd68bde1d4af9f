package com.beldeto.swdk.domain.services.implementations

import android.content.Context
import com.beldeto.swdk.auth.v2.exception.TimeoutException
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollResultState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class SensorImpl (
    context: Context,
): DomainBase(context), ISensor, SensorConfigDelegate {

    companion object {
        private const val SELF_ENROLLMENT_TIMEOUT = 10_000L
    }

    /**
     * Self-enrollment flow: checks the card system, reads the card twice through the sensor,
     * validates it, asks the user to confirm and uploads the credential.
     */
    private suspend fun enrollment(
        sensor: Sensor,
        delegate: ISelfEnrollmentDelegate
    ): SelfEnrollResultState {
        return try {
            val activeUser = userLocalRepo.getActiveUser()
            Log.d(this, "enrollment:...begin check selfEnroll")
            // A stored card system ID is used only when it is positive. Otherwise it is derived
            // from the sensor serial.
            val cardSystemId = sensor.cardSystemID.takeIf { it > 0L }
                ?: sensor.getCardSystemIdFromSerial()

            // Only a negative ID is rejected, so a zero derived from the serial still continues.
            return if (cardSystemId < 0) {
                Log.d(this, "enrollment:...selfEnroll fail because invalid card system")
                SelfEnrollResultState.ErrorSelfEnrollDisable

            } else {
                delegate.showingEnrollStart()

                // Each withTimeout call gets its own 10-second budget. The card reads through
                // getWiegand are not bounded here. On expiry, TimeoutCancellationException is
                // thrown and mapped to ErrorTimeOut below.
                val enrollContext = withTimeout(SELF_ENROLLMENT_TIMEOUT) {
                    selfEnrollmentContext(activeUser, cardSystemId, sensor)
                }

                if (enrollContext.selfEnrollable != true) {
                    Log.d(this, "enrollment:...selfEnroll is disabled")
                    SelfEnrollResultState.ErrorSelfEnrollDisable

                } else {
                    Log.d(this, "enrollment:...card system is supported")
                    // Falls back to the sensor uuid when the identifier is null or empty.
                    val identifier = sensor.identifier.takeIf { !it.isNullOrEmpty() }
                        ?: sensor.uuid

                    val sensorId = SensorExt.parseIdentify(identifier)

                    val transportKey = StringExt.hexStringToByteArray(
                        sensorHelper.getTransportKey(enrollContext.aesKey, sensor.serial)
                    )

                    Log.d(this, "enrollment:...send the first command")
                    val firstCardRead = getWiegand (sensorId, transportKey) {
                        enrollmentWiegand(delegate)
                    }
                    Log.v(this, "enrollment:...validate the result of the first command")

                    // An empty read means no card was presented, so the flow stops before server
                    // validation.
                    if (firstCardRead.isEmpty()) {
                        return SelfEnrollResultState.ErrorNotFoundCard
                    }

                    Log.d(this, "enrollment:...validate the wiegand with CM")
                    val isValidWiegand = withTimeout(SELF_ENROLLMENT_TIMEOUT) {
                        isValidWiegand(delegate, activeUser, enrollContext, firstCardRead)
                    }

                    if (!isValidWiegand) {
                        return SelfEnrollResultState.ErrorCardNotMatch
                    }

                    Log.d(this, "enrollment:...validate the card again")
                    val secondCardRead = getWiegand (sensorId, transportKey) {
                        confirmWiegand(delegate)
                    }
                    if (secondCardRead.isEmpty()) {
                        return SelfEnrollResultState.ErrorNotFoundCard
                    }

                    Log.d(this, "enrollment:...compare cards")
                    // Both reads must match exactly. The second read is the one uploaded.
                    if (firstCardRead != secondCardRead) {
                        return SelfEnrollResultState.ErrorCardNotMatch
                    }

                    Log.d(this, "enrollment:...confirm with user")
                    val okToSubmit = withTimeout(SELF_ENROLLMENT_TIMEOUT) {
                        okToSubmit(delegate)
                    }

                    if (!okToSubmit) {
                        return SelfEnrollResultState.Cancel
                    }

                    Log.d(this, "enrollment:...upload the card image")
                    delegate.showSavingCard()
                    val enrollment = credentialSystemSvc.addSelfEnrollment(
                        activeUser.id,
                        enrollContext.cardSystemId,
                        sensor.serial,
                        secondCardRead
                    )
                    if (enrollment == null) {
                        SelfEnrollResultState.ErrorEnrollmentFail

                    } else {
                        Log.d(this, "enrollment:...uploaded card ${enrollment.id}")

                        // A non-positive companyId means no organization to sync or switch to.
                        if (enrollContext.companyId <= 0L) {
                            SelfEnrollResultState.Success

                        } else if (activeUser.organizationId?.toLong() == enrollContext.companyId) {
                            credentialSvc.syncCredentials()
                            SelfEnrollResultState.Success

                        } else {
                            // Switches the account to the enrolling company's organization.
                            authenticationSvc.selectOrganization(
                                activeUser.accountId!!,
                                enrollContext.companyId.toString()
                            )

                            // Uses the organizationId captured before the switch. A missing or
                            // negative one ends that user's session.
                            if (activeUser.organizationId?.toLong() == null || activeUser.organizationId!!.toLong() < 0) {
                                sessionSvc.signOutUserById(activeUser.id)
                            }

                            SelfEnrollResultState.Success
                        }
                    }
                }

            }
        } catch (e: TimeoutException) {
            SelfEnrollResultState.ErrorTimeOut

        } catch (e: TimeoutCancellationException) {
            SelfEnrollResultState.ErrorTimeOut
        }
    }
}
