/*
 * Maps each failure case to a short string code, from initialization and input problems to
 * individual registration failures. The codes run from G01 to G19 in order, with no entry for
 * G08's predecessor G07.
 */
package com.cysazo

enum class GallagherErrorCode(val code: String) {
  AlreadyInitialized("G01"),
  InitializationError("G02"),
  NoCredentialFound("G03"),
  InvalidInvitationUrl("G04"),
  InvalidSecondFactorAuth("G05"),
  DeleteCredentialFailed("G06"),

  RestoreSessionFailed("G08"),

  RegistrationInvalidResponse("G09"),
  RegistrationInvitationGone("G10"),
  RegistrationUserCancelledRegistration("G11"),
  RegistrationInvitationNotFound("G12"),
  RegistrationNetworkFailure("G13"),
  RegistrationSecondFactorLockedOut("G14"),
  RegistrationUnexpected("G15"),
  RegistrationUserNotEnrolled("G16"),
  RegistrationDevicePasscodeNotSet("G17"),
  RegistrationDeviceNotSupported("G18"),
  RegistrationUnknown("G19"),
}
