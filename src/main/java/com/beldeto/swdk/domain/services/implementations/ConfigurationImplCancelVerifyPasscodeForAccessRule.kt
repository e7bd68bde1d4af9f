package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.configuration.enums.PasscodeResponse
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager

/**
 * Cancels an in-flight verify-passcode prompt by submitting the
 * [PasscodeResponse.Cancelled] event to the access rule events.
 */
internal suspend fun cancelVerifyPasscodeForAccessRule() {
    // No prompt is named here; the cancellation goes through the shared AccessRule events object
    // to any listener.
    UIEventsManager.AccessRule.submitPasscodeEvent(PasscodeResponse.Cancelled)
}
