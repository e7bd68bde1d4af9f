/*
 * Defines the public error codes and converts other representations into them. Each constant's
 * integer `value` is its position in the declaration, and `fromOrdinal` turns such an integer back
 * into a constant. `fromErrorCode` translates the internal `ErrorCode` type into this enum, often
 * mapping several internal codes to one public code. Both conversions return UNHANDLED when they
 * have no match. Declaration order therefore fixes the numbers callers see, so moving, inserting
 * or deleting a constant changes `value` for every constant after it.
 */
package lorsavel

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode

/**
 * Positions count from zero in source order, so UNHANDLED is 0, SUCCESS is 1, FAIL is 2 and
 * DEVICE_NOT_FOUND is 3. Adding a constant just before the final semicolon keeps every existing
 * number the same.
 */
enum class SWDKErrorCode {
    /**
     * Ordinal 0 and the fallback of both companion functions, so `fromOrdinal(0)` and an
     * out-of-range `fromOrdinal(999)` both return this constant and the two cases cannot be told
     * apart.
     */
    UNHANDLED,
    /**
     * Returned by `fromErrorCode` for both `ErrorCode.Success` and `ErrorCode.BleSuccess`, so
     * callers cannot tell a BLE success from any other success.
     */
    SUCCESS,
    /**
     * The catch-all result for the long group of internal codes in the first large branch of
     * `fromErrorCode`. Receiving it says nothing about which of those codes occurred.
     */
    FAIL,
    DEVICE_NOT_FOUND,
    DEVICE_INFO_NOT_FOUND,
    ADDRESS_INVALID,
    ACCOUNT_EXISTS,
    ACCOUNT_NOT_FOUND,
    ACCOUNT_BLOCKED,
    USER_DOESNT_EXIST,
    PASSCODE_INVALID,
    /**
     * `fromErrorCode` maps `ErrorCode.PasscodeNeedsToBeSet` to NEED_SETUP_PASSCODE, not to this
     * similarly named constant.
     */
    PASSCODE_NEEDS_TO_BE_SET,
    APP_NEEDS_TO_BE_INITIALIZED,
    APP_NEED_START_SESSION,
    ACCOUNT_SESSION_NOT_FOUND,
    COMPANY_LIST_SESSION_NOT_FOUND,
    TOO_MANY_FAILED_PASSCODE_ATTEMPTS,
    VERSION_INFO_NOT_AVAILABLE,
    UNKNOWN_SWDK_UUID,
    UNABLE_TO_LOGIN_AFTER_DEVICE_ACTIVATION,
    OLD_SECRET_INVALID,
    NEW_SECRET_INVALID,
    SCANNING_NO_STARTED,
    AUTHENTICATE_MANUAL_PROCESSING,
    CREDENTIAL_ALREADY_EXISTS,
    CREDENTIAL_SYSTEM_INVALID,
    CAN_NOT_REQUEST_CREDENTIAL_IN_ONLINE_MODE,
    INVALID_CONTENT_SIGNATURE,
    CREDENTIAL_CERTIFICATES_INVALID,
    CREDENTIAL_REQUEST_DATA_INVALID,
    SWDK_CERTIFICATE_INVALID,
    ROOT_DATA_INVALID,
    CREDENTIAL_DOESNT_EXIST,
    NEED_TO_ACCEPT_LICENSE_AGREEMENT,
    CONNECT,
    DISCONNECT,
    PARAMETERS_INVALID,
    LOCATION_PERMISSION_NEEDS_TO_BE_SET_TO_ALWAYS,
    TIMEOUT,
    LOGIN_NOT_FOUND,
    LOGIN_IS_NOT_PHONE_NUMBER,
    ACCOUNT_NOT_ACTIVE,
    WRONG_OTP,
    CONFIG_SERVER_API_ERROR,
    APP_VERSION_INVALID,
    CANNOT_RETREIVE_API_VERSION,
    ACTIVATION_CODE_IS_INVALID,
    ACTIVATION_LINK_IS_INVALID,
    CREDENTIAL_CERTIFICATE_NOT_EFFECTIVE,
    PASSCODE_NUMERIC_CHARACTER_INVALID,
    PASSCODE_MIXED_CASE_INVALID,
    PASSCODE_SPECIAL_SYMBOL_INVALID,
    PASSCODE_LENGTH_INVALID,
    PASSCODE_GENERAL_ERROR,
    PASSCODE_EMPTY,
    PASSWORD_REPEAT_ERROR,
    PASSWORD_WRONG,
    PASSCODE_CONTAINS_USERNAME,
    PASSCODE_CONTAINS_KEYWORD,
    NETWORK_NOT_AVAILABLE,
    MAX_DEVICES_REACHED,
    CAPTCHA_REQUIRE,
    CAPTCHA_EXPIRED,
    CAPTCHA_INVALID,
    LOGIN_BLOCKED,
    /**
     * This is the constant `fromErrorCode` returns for `ErrorCode.PasscodeNeedsToBeSet`.
     */
    NEED_SETUP_PASSCODE,
    NEED_REGISTER_SHOW_PASSCODE,
    BIO_NOT_SUPPORT,
    NEED_BLUETOOTH,
    NO_SENSOR_FOUND,
    ACCESS_RULES_GEOFENCING,
    ACCESS_RULES_GEOFENCING_LOCATION,
    ACCESS_RULES_GEOFENCING_LOCATION_FAKE,
    ACCESS_RULES_CANCEL_BY_USER,
    ACCESS_RULES_TIMEOUT,
    ACCESS_RULES_BIO_DEVICE_NOT_SUPPORTED,
    LOGIN_USER_HAS_ARCHIVED,
    ANTIPASSBACK_INVALID,
    INVALID_TOKEN,
    LOGIN_USER_NOT_FOUND,
    ERROR_PASSWORD_HAS_EXPIRED,
    USER_HAS_ARCHIVED,
    COMPANY_IS_DENIED,
    NO_PERMISSION,
    DEVICE_IS_LOGOUT,
    BLE_IGNORE,
    BLE_BUSY,
    BLE_LICENSE,
    BLE_CREDENTIAL_EXPIRY,
    BLE_CONNECTION_TIMEOUT,
    BLE_CONNECT_TO_SERVICE,
    BLE_CONNECT_TO_SERVICE_TIMEOUT,
    BLE_CONNECT_TO_CHARACTERISTIC,
    BLE_CONNECT_TO_CHARACTERISTIC_TIMEOUT,
    BLE_READING,
    BLE_READING_TIMEOUT,
    BLE_WRITING,
    BLE_WRITING_TIMEOUT,
    BLE_START_UPDATE,
    BLE_STOP_UPDATE,
    BLE_REQUIRE_PASSCODE,
    BLE_TIMEOUT,
    BLE_WRONG_SENSOR_KEY,
    BLE_INVALID_DATA,
    BLE_INVALID_CREDENTIAL,
    BLE_AUTHENTICATION_WITH_BIO_FAILED,
    BLE_BLUETOOTH_OFF,
    BLE_RESPONSE_FAILED,
    BLE_PIV_CONNECTED,
    BLE_PIV_DISCONNECTED,
    JAIL_BROKEN_ERROR,
    SESSION_INVALID,
    ERROR_GOOGLE_SIGN_IN_CANCEL,
    ERROR_OTP_LOGIN_REQUEST_IS_EMPTY,
    ERROR_INVITATION_USER_NOT_ACCEPTED,
    ERROR_TASK_IN_PROCESSING,
    APP_VERSION_MIGRATE_FAILED,
    ERROR_PASSWORD_NEED_RESET,
    PASSCODE_TIMEOUT,
    DB_ERROR,
    DEBUG_LOG_NOT_ENABLED,
    ZIP_LOGS_FAILED,
    ERROR_SYNC_DATA,
    OTP_EARLY_REQUESTED,
    SESSION_TERMINATED,
    ACCESS_RULES_DEVICE_LOCKING,
    ERROR_PUSH_TO_OPEN_OFF,
    PASSCODE_CANCELLED,
    SERVER_ERROR,
    ERROR_WALLET_SETTING_FOR_CREDENTIAL_NOT_FOUND,
    API_DEPRECATED,
    NFC_OPEN_DOOR_ERROR,
    NFC_OPEN_DOOR_NO_CREDENTIAL_SYSTEM,
    NFC_OPEN_DOOR_AID_NOT_FOUND,
    NFC_OPEN_DOOR_AUTH_ERROR,
    ERROR_NO_PERMISSION_ON_TAGS_TO_PROVISIONING_APPLE_ACCESS,
    ERROR_APPLE_ACCESS_DATA_NOT_EXISTED,
    ERROR_APPLE_ACCESS_USER_NOT_EXISTED,
    ERROR_APPLE_ACCESS_DEVICES_ALREADY_PROVISIONING,
    ERROR_APPLE_ACCESS_ADD_PASS_FAILED,
    ERROR_APPLE_ACCESS_ADD_PASS_CHECKING_FAILED,
    ERROR_APPLE_ACCESS_GET_PASS_CONFIG_FAILED,
    ERROR_APPLE_ACCESS_META_DATA_EMPTY,
    ERROR_APPLE_ACCESS_PASS_LIB_NOT_AVAILABLE,
    ERROR_APPLE_ACCESS_OS_VERSION_NOT_SUPPORT,
    /**
     * The semicolon ends the constant list, which is required because the enum has a body.
     * Constants are numbered 0 through 145, so this one has `value` 145 and `values().indices` is
     * 0..145.
     */
    ERROR_NUMBER_OF_PASSES_EXCEEDS_LIMIT;

    /**
     * Copies `ordinal`, so the number is fixed by position alone and carries no meaning of its
     * own. For example, TIMEOUT on its declaration line gets 38. For every constant,
     * `fromOrdinal(x.value)` gives back `x`.
     */
    val value: Int = ordinal

    /**
     * Holds the two conversions into this enum. Neither keeps state between calls.
     */
    companion object {
        /**
         * Turns an integer produced by `value` back into a constant. Any integer is accepted,
         * including negatives.
         */
        fun fromOrdinal(value: Int): SWDKErrorCode {
            // The range check keeps indexing from throwing. For example, 3 returns
            // DEVICE_NOT_FOUND, while -1 and 146 both miss the 0..145 range and fall through to
            // the else branch.
            return if (value in values().indices) {
                values()[value]
            } else {
                // Used for any integer outside the declared positions, for instance a number saved
                // before constants were added or removed.
                UNHANDLED
            }
        }

        // Maps internal error codes to public SDK codes; anything not listed becomes UNHANDLED.
        internal fun fromErrorCode(errorCode: ErrorCode): SWDKErrorCode = when (errorCode) {
            // Kotlin's `when` takes the first branch that matches, so an `ErrorCode` that is
            // listed here and again further down only ever yields the earlier result. To give a
            // code from the FAIL group its own public code, remove it from that group as well as
            // adding a new branch.
            ErrorCode.Success, ErrorCode.BleSuccess -> SUCCESS
            // Every internal code in this group collapses to FAIL. Some of them have close
            // namesakes that map elsewhere because they are separate `ErrorCode` entries. For
            // example, `ErrorCaptchaExpired` and `ErrorMaximumDevicesReached` give FAIL here,
            // while `CaptchaExpired` and `MaxDevicesReached` give CAPTCHA_EXPIRED and
            // MAX_DEVICES_REACHED below.
            ErrorCode.Fail, ErrorCode.BleFail, ErrorCode.ErrorCredentialsAreInDifferentIdentitySystems,
            ErrorCode.ErrorCredentialsAreInTheSameSystems, ErrorCode.ErrorNotExistAppleAccess, ErrorCode.ErrorCredentialSystemDoesNotHaveAppleAccessTransportChannel,
            ErrorCode.AccessReportStatusInvalid, ErrorCode.ActivationMethodInvalid, ErrorCode.AllowAuthenticateInvalid,
            ErrorCode.AllowRequestAccessInvalid, ErrorCode.ApiPwdNotMatch, ErrorCode.ApiSignatureNotMatch,
            ErrorCode.BankingNotFound, ErrorCode.BuildingAccessHasExpired, ErrorCode.BuildingAccessInvalid,
            ErrorCode.BuildingAccessNotFound, ErrorCode.BuildingAccessVisibleInvalid, ErrorCode.BuildingMapInvalid,
            ErrorCode.BuildingMapNotFound, ErrorCode.BuildingSystemCardFormatNotFound, ErrorCode.BuildingSystemDomainDuplicate,
            ErrorCode.BuildingSystemNotFound, ErrorCode.BuildingSystemTypeInvalid, ErrorCode.CompanyChangeDomainNotAllow,
            ErrorCode.CompanyNotFound, ErrorCode.Exception, ErrorCode.OrderByInvalid,
            ErrorCode.PasswordChangeInvalid, ErrorCode.Phone2Invalid, ErrorCode.PhoneDuplicate,
            ErrorCode.AccountChangeFailed, ErrorCode.RegistrationInvalid, ErrorCode.ChangePwdErrorNotSuccess,
            ErrorCode.ChangePwdOldPwdWrong, ErrorCode.ChangePwdErrorNotSame, ErrorCode.ErrorUnknownAccount,
            ErrorCode.LoginUsernameEmpty, ErrorCode.LoginPassEmpty, ErrorCode.ErrorPasswordLength,
            ErrorCode.ErrorPasswordBad, ErrorCode.LoginError, ErrorCode.ErrorPasswordNotMatch,
            ErrorCode.LoginResetPassUnable, ErrorCode.ErrorLoginHasNotBeenSetupPassword, ErrorCode.ErrorPasswordWrong,
            ErrorCode.ErrorUsernameHaveReset, ErrorCode.ErrorPermissionGoogle, ErrorCode.LoginCompanyEmpty,
            ErrorCode.ServerUrlEmpty, ErrorCode.ServerUrlInvalid, ErrorCode.AccountChangeAvatarFail,
            ErrorCode.ActivationWrong, ErrorCode.ErrorCaptchaWrong, ErrorCode.ErrorCaptchaExpired,
            ErrorCode.ErrorPasswordExpired, ErrorCode.ErrorMaximumDevicesReached, ErrorCode.GeneralError,
            ErrorCode.LicenseAcceptRequire, ErrorCode.InvitationAcceptFailed, ErrorCode.InvitationRejectFailed,
            ErrorCode.AccessDenied, ErrorCode.AllUserExpired, ErrorCode.CanNotLogin,
            ErrorCode.DecodeHexError, ErrorCode.ErrorOutOfWorkingTime, ErrorCode.ErrorInvalidWalletSettingTag,
            ErrorCode.RegistrationTokenNotMatch, ErrorCode.RegistrationUsernameInvalid, ErrorCode.RegistrationUsernameNotMatch,
            ErrorCode.StatusInvalid, ErrorCode.TooManyRows, ErrorCode.UploadMedia,
            ErrorCode.UsernameExists, ErrorCode.UsernameHaveReset, ErrorCode.UsernameNotPhoneOrEmail,
            ErrorCode.UserCreateNotSuccess, ErrorCode.UserExists, ErrorCode.UserHasNoCompany,
            ErrorCode.UserNameInvalid, ErrorCode.UserPhoneSmsInvalid, ErrorCode.UserRolesInvalid,
            ErrorCode.UserStatusInvalid, ErrorCode.UserUsernameEmpty, ErrorCode.VersionNeedToUpdate,
            ErrorCode.WrongVersion, ErrorCode.OldPasswordWrong, ErrorCode.CannotRetreiveApiUrl,
            ErrorCode.PasswordNotMeetPolicy, ErrorCode.ErrorNotAcceptedPrivacyPolicyVersion, ErrorCode.ErrorNotPrivacyPolicyVersionIsNotMatch,
            ErrorCode.ErrorUsernameHasReset, ErrorCode.ErrorActivateTransactionFailed, ErrorCode.ErrorActivationCodeVerificationExpired,
            ErrorCode.ErrorActivationCodeAlreadyUsed, ErrorCode.ActivateBlocked, ErrorCode.ErrorActivationCodeExpired,
            ErrorCode.ErrorBuildingAccessNoPermissionToGet -> FAIL
            // The branches from here on are mostly one-to-one. The exceptions are the lines that
            // list several internal codes for a single public code.
            ErrorCode.DeviceNotFound -> DEVICE_NOT_FOUND
            ErrorCode.DeviceInfoNotFound -> DEVICE_INFO_NOT_FOUND
            ErrorCode.AddressInvalid -> ADDRESS_INVALID
            ErrorCode.AccountNotFound -> ACCOUNT_NOT_FOUND
            ErrorCode.AccountBlocked -> ACCOUNT_BLOCKED
            // Both "user not found" and "no active user" surface as the same public code.
            ErrorCode.UserNotFound, ErrorCode.NotFoundActiveUser -> USER_DOESNT_EXIST
            ErrorCode.PasscodeInvalid -> PASSCODE_INVALID
            // Initialization missing in general and initialization missing a URL are reported
            // identically.
            ErrorCode.AppNeedsToBeInitialized, ErrorCode.SwdkNeedInitializeWithUrl -> APP_NEEDS_TO_BE_INITIALIZED
            ErrorCode.AppNeedStartSession -> APP_NEED_START_SESSION
            ErrorCode.TooManyFailedPasscodeAttempts -> TOO_MANY_FAILED_PASSCODE_ATTEMPTS
            // The two internal spellings of a missing UUID, `ErrorSwdkUuidIsNotExist` and
            // `SdkUuidIsNotExist`, are merged.
            ErrorCode.ErrorSwdkUuidIsNotExist, ErrorCode.SdkUuidIsNotExist -> UNKNOWN_SWDK_UUID
            ErrorCode.UnableToLoginAfterDeviceActivation -> UNABLE_TO_LOGIN_AFTER_DEVICE_ACTIVATION
            ErrorCode.OldSecretInvalid -> OLD_SECRET_INVALID
            ErrorCode.ScanningNoStarted -> SCANNING_NO_STARTED
            ErrorCode.CredentialAlreadyExists -> CREDENTIAL_ALREADY_EXISTS
            ErrorCode.CredentialSystemInvalid -> CREDENTIAL_SYSTEM_INVALID
            ErrorCode.InvalidContentSignature -> INVALID_CONTENT_SIGNATURE
            ErrorCode.CredentialCertificatesInvalid -> CREDENTIAL_CERTIFICATES_INVALID
            ErrorCode.CredentialRequestDataInvalid -> CREDENTIAL_REQUEST_DATA_INVALID
            ErrorCode.SwdkCertificateInvalid -> SWDK_CERTIFICATE_INVALID
            ErrorCode.RootDataInvalid -> ROOT_DATA_INVALID
            ErrorCode.CredentialNoExist -> CREDENTIAL_DOESNT_EXIST
            ErrorCode.NeedToAcceptLicenseAgreement -> NEED_TO_ACCEPT_LICENSE_AGREEMENT
            // BLE connect and disconnect events map to the unprefixed CONNECT and DISCONNECT
            // rather than to BLE_ constants.
            ErrorCode.BleConnect -> CONNECT
            ErrorCode.BleDisconnect -> DISCONNECT
            // Both invalid and empty parameters produce PARAMETERS_INVALID, so an empty input is
            // not reported on its own.
            ErrorCode.ParamsInvalid, ErrorCode.ParamsEmpty -> PARAMETERS_INVALID
            ErrorCode.LocationPermissionNeedsToBeSetToAlways -> LOCATION_PERMISSION_NEEDS_TO_BE_SET_TO_ALWAYS
            ErrorCode.Timeout -> TIMEOUT
            ErrorCode.LoginNotFound -> LOGIN_NOT_FOUND
            // `PhoneInvalid` surfaces under a login-specific name even though the internal code
            // does not mention login.
            ErrorCode.PhoneInvalid -> LOGIN_IS_NOT_PHONE_NUMBER
            // A wrong OTP and two PIN mismatch codes are all reported as WRONG_OTP.
            ErrorCode.OtpWrong, ErrorCode.RegistrationPinNotMatch, ErrorCode.PinNotMatch -> WRONG_OTP
            ErrorCode.ConfigServerApiError -> CONFIG_SERVER_API_ERROR
            ErrorCode.AppVersionInvalid -> APP_VERSION_INVALID
            ErrorCode.CannotRetreiveApiVersion -> CANNOT_RETREIVE_API_VERSION
            // A BLE-side internal code maps to a constant without the BLE_ prefix.
            ErrorCode.BleCredentialNotEffective -> CREDENTIAL_CERTIFICATE_NOT_EFFECTIVE
            ErrorCode.PasscodeNumericCharacterInvalid -> PASSCODE_NUMERIC_CHARACTER_INVALID
            ErrorCode.PasscodeMixedCaseInvalid -> PASSCODE_MIXED_CASE_INVALID
            ErrorCode.PasscodeSpecialSymbolInvalid -> PASSCODE_SPECIAL_SYMBOL_INVALID
            ErrorCode.PasscodeLengthInvalid -> PASSCODE_LENGTH_INVALID
            ErrorCode.PasscodeGeneralError -> PASSCODE_GENERAL_ERROR
            ErrorCode.PasscodeEmpty -> PASSCODE_EMPTY
            ErrorCode.ErrorPasswordHasRepeated -> PASSWORD_REPEAT_ERROR
            // Only `PasswordWrong` reaches PASSWORD_WRONG. `ErrorPasswordWrong` and
            // `OldPasswordWrong` are in the FAIL group.
            ErrorCode.PasswordWrong -> PASSWORD_WRONG
            ErrorCode.PasscodeContainsUsername -> PASSCODE_CONTAINS_USERNAME
            ErrorCode.PasscodeContainsKeyword -> PASSCODE_CONTAINS_KEYWORD
            ErrorCode.NetworkNotAvailable -> NETWORK_NOT_AVAILABLE
            ErrorCode.MaxDevicesReached -> MAX_DEVICES_REACHED
            ErrorCode.CaptchaRequire -> CAPTCHA_REQUIRE
            ErrorCode.CaptchaExpired -> CAPTCHA_EXPIRED
            ErrorCode.CaptchaInvalid -> CAPTCHA_INVALID
            ErrorCode.LoginBlocked -> LOGIN_BLOCKED
            // NEED_SETUP_PASSCODE is the public result for this internal code.
            // PASSCODE_NEEDS_TO_BE_SET is not produced by this method.
            ErrorCode.PasscodeNeedsToBeSet -> NEED_SETUP_PASSCODE
            ErrorCode.BioNotSupport -> BIO_NOT_SUPPORT
            ErrorCode.ErrorSensorNotFound -> NO_SENSOR_FOUND
            ErrorCode.AccessRulesGeofencing -> ACCESS_RULES_GEOFENCING
            ErrorCode.AccessRulesGeofencingLocation -> ACCESS_RULES_GEOFENCING_LOCATION
            ErrorCode.AccessRulesGeofencingLocationFake -> ACCESS_RULES_GEOFENCING_LOCATION_FAKE
            ErrorCode.LoginUserHasArchived -> LOGIN_USER_HAS_ARCHIVED
            ErrorCode.InvalidToken -> INVALID_TOKEN
            ErrorCode.LoginUserNotFound -> LOGIN_USER_NOT_FOUND
            // Only `ErrorPasswordHasExpired` maps here. `ErrorPasswordExpired` gives FAIL.
            ErrorCode.ErrorPasswordHasExpired -> ERROR_PASSWORD_HAS_EXPIRED
            ErrorCode.UserHasArchived -> USER_HAS_ARCHIVED
            ErrorCode.CompanyIsDenied -> COMPANY_IS_DENIED
            ErrorCode.NoPermission -> NO_PERMISSION
            ErrorCode.DeviceIsLogout -> DEVICE_IS_LOGOUT
            // The internal "account context" code surfaces as a session code.
            ErrorCode.NotFoundAccountContext -> ACCOUNT_SESSION_NOT_FOUND
            ErrorCode.BleIgnore -> BLE_IGNORE
            // A busy door sensor is reported the same way as a busy BLE link.
            ErrorCode.BleBusy, ErrorCode.SensorDoorBusy -> BLE_BUSY
            ErrorCode.BleLicense -> BLE_LICENSE
            ErrorCode.BleCredentialExpiry -> BLE_CREDENTIAL_EXPIRY
            ErrorCode.BleConnectionTimeout -> BLE_CONNECTION_TIMEOUT
            ErrorCode.BleConnectToService -> BLE_CONNECT_TO_SERVICE
            ErrorCode.BleConnectToServiceTimeout -> BLE_CONNECT_TO_SERVICE_TIMEOUT
            ErrorCode.BleConnectToCharacteristic -> BLE_CONNECT_TO_CHARACTERISTIC
            ErrorCode.BleConnectToCharacteristicTimeout -> BLE_CONNECT_TO_CHARACTERISTIC_TIMEOUT
            ErrorCode.BleReading -> BLE_READING
            ErrorCode.BleReadingTimeout -> BLE_READING_TIMEOUT
            ErrorCode.BleWriting -> BLE_WRITING
            ErrorCode.BleWritingTimeout -> BLE_WRITING_TIMEOUT
            ErrorCode.BleStartUpdate -> BLE_START_UPDATE
            ErrorCode.BleStopUpdate -> BLE_STOP_UPDATE
            ErrorCode.BleRequirePasscode -> BLE_REQUIRE_PASSCODE
            ErrorCode.BleTimeout -> BLE_TIMEOUT
            // Three wrong-key codes, two BLE and one sensor, merge into BLE_WRONG_SENSOR_KEY.
            ErrorCode.BleWrongSensorKey, ErrorCode.BleWrongKey, ErrorCode.SensorWrongKeyError -> BLE_WRONG_SENSOR_KEY
            ErrorCode.BleInvalidData -> BLE_INVALID_DATA
            ErrorCode.BleInvalidCredential -> BLE_INVALID_CREDENTIAL
            ErrorCode.BleAuthenticationWithBioFailed -> BLE_AUTHENTICATION_WITH_BIO_FAILED
            ErrorCode.BleBluetoothOff -> BLE_BLUETOOTH_OFF
            ErrorCode.ErrorPasswordNeedReset -> ERROR_PASSWORD_NEED_RESET
            ErrorCode.PasscodeTimeout -> PASSCODE_TIMEOUT
            ErrorCode.DbError -> DB_ERROR
            ErrorCode.DebugLogNotEnabled -> DEBUG_LOG_NOT_ENABLED
            ErrorCode.ZipLogFailed -> ZIP_LOGS_FAILED
            ErrorCode.BlePivConnected -> BLE_PIV_CONNECTED
            ErrorCode.BlePivDisconnected -> BLE_PIV_DISCONNECTED
            ErrorCode.JailbrokenError -> JAIL_BROKEN_ERROR
            ErrorCode.SessionInvalid -> SESSION_INVALID
            ErrorCode.ErrorGoogleSignInCancel -> ERROR_GOOGLE_SIGN_IN_CANCEL
            ErrorCode.ErrorOtpLoginRequestIsEmpty -> ERROR_OTP_LOGIN_REQUEST_IS_EMPTY
            ErrorCode.ErrorInvitationUserNotAccepted -> ERROR_INVITATION_USER_NOT_ACCEPTED
            ErrorCode.ErrorTaskInProcessing -> ERROR_TASK_IN_PROCESSING
            // Push-to-open being off is reported the same whether it comes from the general code
            // or from the access-rule code.
            ErrorCode.ErrorPushToOpenOff, ErrorCode.AccessRulePushToOpenOffError -> ERROR_PUSH_TO_OPEN_OFF
            // An upgrade failure surfaces under the migrate name.
            ErrorCode.AppUpgradeFailed -> APP_VERSION_MIGRATE_FAILED
            // Requesting an SMS PIN at an invalid time is reported as OTP_EARLY_REQUESTED.
            ErrorCode.ErrorInvalidTimeForRequestPinSms -> OTP_EARLY_REQUESTED
            ErrorCode.AccessRulesDeviceLocking -> ACCESS_RULES_DEVICE_LOCKING
            // Only `ActivateCodeInvalid` maps here. `ActivationWrong` and the expired or
            // already-used activation codes give FAIL.
            ErrorCode.ActivateCodeInvalid -> ACTIVATION_CODE_IS_INVALID
            ErrorCode.NfcFailed -> NFC_OPEN_DOOR_ERROR
            ErrorCode.NfcFailedNoCredential -> NFC_OPEN_DOOR_NO_CREDENTIAL_SYSTEM
            ErrorCode.NfcFailedNoApplicationId -> NFC_OPEN_DOOR_AID_NOT_FOUND
            ErrorCode.NfcAuthFailed -> NFC_OPEN_DOOR_AUTH_ERROR
            ErrorCode.ErrorWalletSettingForCredentialNotFound -> ERROR_WALLET_SETTING_FOR_CREDENTIAL_NOT_FOUND
            ErrorCode.ErrorAppleAccessDataNotExisted -> ERROR_APPLE_ACCESS_DATA_NOT_EXISTED
            ErrorCode.ErrorAppleAccessUserNotExisted -> ERROR_APPLE_ACCESS_USER_NOT_EXISTED
            ErrorCode.ErrorAppleAccessDevicesAlreadyProvisioning -> ERROR_APPLE_ACCESS_DEVICES_ALREADY_PROVISIONING
            ErrorCode.ErrorAppleAccessAddPassFailed -> ERROR_APPLE_ACCESS_ADD_PASS_FAILED
            ErrorCode.ErrorAppleAccessAddPassCheckingFailed -> ERROR_APPLE_ACCESS_ADD_PASS_CHECKING_FAILED
            ErrorCode.ErrorAppleAccessGetPassConfigFailed -> ERROR_APPLE_ACCESS_GET_PASS_CONFIG_FAILED
            ErrorCode.ErrorAppleAccessMetaDataEmpty -> ERROR_APPLE_ACCESS_META_DATA_EMPTY
            ErrorCode.ErrorAppleAccessPassLibNotAvailable -> ERROR_APPLE_ACCESS_PASS_LIB_NOT_AVAILABLE
            ErrorCode.ErrorAppleAccessOsVersionNotSupport -> ERROR_APPLE_ACCESS_OS_VERSION_NOT_SUPPORT
            ErrorCode.ErrorNumberOfPassesExceedsLimit -> ERROR_NUMBER_OF_PASSES_EXCEEDS_LIMIT
            ErrorCode.ErrorNoPermissionOnTagsToProvisioningAppleAccess -> ERROR_NO_PERMISSION_ON_TAGS_TO_PROVISIONING_APPLE_ACCESS
            ErrorCode.AccountExisted -> ACCOUNT_EXISTS
            ErrorCode.CanNotRequestCredentialInOnlineMode -> CAN_NOT_REQUEST_CREDENTIAL_IN_ONLINE_MODE
            // The two biometric access-rule outcomes on this line and the next map to the general
            // ACCESS_RULES_ constants, which carry no BIO in their names.
            ErrorCode.AccessRulesBioCancelByUser -> ACCESS_RULES_CANCEL_BY_USER
            ErrorCode.AccessRulesBioCancelTimeout -> ACCESS_RULES_TIMEOUT
            ErrorCode.AccessRulesBioDeviceNotSupport -> ACCESS_RULES_BIO_DEVICE_NOT_SUPPORTED
            ErrorCode.ErrorSyncData -> ERROR_SYNC_DATA
            ErrorCode.NeedRegisterShowPasscode -> NEED_REGISTER_SHOW_PASSCODE
            // Any `ErrorCode` not listed in a branch, including internal codes added later, falls
            // to the final else and becomes UNHANDLED.
            ErrorCode.ServerError -> SERVER_ERROR
            else -> UNHANDLED
        }
    }
}
