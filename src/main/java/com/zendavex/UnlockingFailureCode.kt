package com.zendavex

import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * Each value repeats its constant name exactly, so callers receive the same string as the name.
 */
enum class UnlockingFailureCode(val value: String) {
  MissingCredentials("MissingCredentials"),
  AuthenticationFailed("AuthenticationFailed"),
  BluetoothError("BluetoothError"),
  LocationError("LocationError"),
  ConnectionError("ConnectionError"),
  Cancelled("Cancelled"),
  /**
   * Comes only from lock result 11; SDK code 407 gives Cancelled instead.
   */
  CancelledKey("CancelledKey"),
  Timeout("Timeout"),
  Rejected("Rejected"),
  FingerRequired("FingerRequired"),
  LockdownRejection("LockdownRejection"),
  LowBattRejection("LowBattRejection"),
  PinRequired("PinRequired"),
  PrivacyRejection("PrivacyRejection"),
  Other("Other");

  companion object {
    // Maps the SDK's numeric error codes to failure codes
    fun fromJustinException(ex: JustinException): UnlockingFailureCode {
      // Any SDK code not listed maps to Other; this never throws.
      return when (ex.errorCode) {
        // Authentication
        414 -> AuthenticationFailed
        // Connection Error
        400 -> ConnectionError
        // Cancelled
        407 -> Cancelled
        // Timeout
        410 -> Timeout
        // Location error
        501, 502, 504, 505 -> LocationError
        // Bluetooth error
        403, 404, 405, 415, 416, 500, 506, 507 -> BluetoothError
        else -> Other
      }
    }

    // Maps the lock's numeric operation results to failure codes
    fun fromOpResult(opResult: Int): UnlockingFailureCode {
      // Results not listed, zero included, map to Other.
      return when (opResult) {
        // Rejected
        3 -> Rejected
        // Require PIN
        7 -> PinRequired
        // Cancelled
        11 -> CancelledKey
        // Privacy
        15 -> PrivacyRejection
        //Lockdown
        19 -> LockdownRejection
        // Low battery
        23 -> LowBattRejection
        // Finger
        27 -> FingerRequired
        else -> Other
      }
    }
  }
}
