/*
 * Mutable holder that pairs an update status with a passcode status, and both stay null until they
 * are set.
 */
package com.beldeto.swdk.domain.entities.user

import com.beldeto.swdk.domain.entities.user.enums.PasscodeStatus
import com.beldeto.swdk.domain.entities.user.enums.UpdateStatus

class UpdateUserResult(
    var updateStatus: UpdateStatus? = null,
    var passcodeStatus: PasscodeStatus? = null
)
