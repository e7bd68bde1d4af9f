/*
 * Lists the outcomes an access rule check can yield: one success value and nine others.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication.accessrule

enum class AccessRuleResult {
    Success,
    Geofencing,
    GeofencingLocation,
    DeviceLocking,
    AppSleeping,
    PasscodeSetupRequire,
    BioSupportRequire,
    Cancelled,
    CancelledByTimeout,
    PasscodeOrBioFail,
}
