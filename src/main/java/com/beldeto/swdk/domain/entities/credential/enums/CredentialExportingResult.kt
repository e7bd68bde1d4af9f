/*
 * Enumerates credential export outcomes, each with an attached message.
 */
package com.beldeto.swdk.domain.entities.credential.enums

/**
 * message is a var on the single shared instance of each constant, so a value set stays visible to
 * every later user of that constant.
 */
enum class CredentialExportingResult(var message: String = "") {
    Success, Failed, Existed, Cancelled, DataNotExisted,
    UserNotExisted, GetPassConfigFailed, PassCheckingFailed,
    DeviceNotSupported, CredentialNotSupport,
    ExportedToMaximumDevices, NotMeetRequirement, LicenseNotApproved,Disabled,
    MetaDataEmpty,PassLibNotAvailable
}
