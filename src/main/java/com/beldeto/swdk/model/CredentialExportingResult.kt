/*
 * Enumerates the outcomes a credential export can report, as plain constants with no attached
 * values or behavior.
 */
package com.beldeto.swdk.model

enum class CredentialExportingResult {
    Success,
    Failed,
    Existed,
    Cancelled,
    DeviceNotSupport,
    PassLibNotAvailable,
    MetaDataEmpty,
    UnableGetPassConfig,
    GetPassConfigFailed,
    AddPassCheckingFailed,
    AddPassConfigFailed,
    DataNotExisted,
    UserNotExisted,
    CredentialNotSupport,
    ExportedToMaximumDevices,
    NotMeetRequirement,
    LicenseNotApproved,
    Disabled
}
