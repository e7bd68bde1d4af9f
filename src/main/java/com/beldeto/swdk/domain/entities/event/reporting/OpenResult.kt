/*
 * Enumerates the outcomes of a door-open attempt: success, BLE connection, reading and writing
 * stages with their timeouts, and geofencing, passcode and biometric failures.
 * needApplyAntiPassBack uses the outcome and an optional server response to decide whether
 * anti-passback applies. toErrorCode converts each outcome into the shared ErrorCode values that
 * callers report.
 */
package com.beldeto.swdk.domain.entities.event.reporting

import com.beldeto.swdk.auth.v2.entities.protobuf.OpenDoorResponse
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode

enum class OpenResult {
    Unknown,
    Unhandled,
    Success,
    Ignore,
    Busy,
    License,
    BAExpiry,
    CredentialNotEffect,
    NeedBluetooth,
    NoSensorFound,
    Connect,
    ConnectTimeout,
    ConnectService,
    ConnectServiceTimeOut,
    ConnectCharacteristic,
    ConnectCharacteristicTimeOut,
    Read,
    ReadTimeOut,
    Write,
    WriteTimeout,
    Disconnect,
    StartUpdate,
    StopUpdate,
    Fail,
    Geofencing,
    GeofencingLocation,
    GeofencingLocationFake,
    Passcode,
    LicenseAgreement,
    Timeout,
    WrongKey,
    InvalidData,
    InvalidCredential,
    Bio,
    InvalidBleService,
    LeashingV3Failed,
    PushToOpenOff,
    DeviceLocking,
    PasscodeRequire,
    BioRequire,
    CancelledPasscodeOrBio,
    CancelledPasscodeOrBioByTimeout,
    InvalidPasscodeOrBio,
    CannotReadHardwareInfo;

    /**
     * When a response is present, every outcome returns true. When the response is null, only
     * Success, Ignore and CredentialNotEffect return true. For example, Busy with a null response
     * gives false, and Busy with a response gives true.
     */
    fun needApplyAntiPassBack(openDoorResponse: OpenDoorResponse?): Boolean {
        // Success is left out here, but the next check still returns true for it.
        if (openDoorResponse != null && this != Success) {
            return true
        }

        // Reached when the response is null or the outcome is Success, so these three outcomes
        // return true regardless of the response.
        if (this == Success || this == Ignore || this == CredentialNotEffect) {
            return true
        }
        return false
    }

    /**
     * The when has no else branch, so adding a constant causes a compile error until it is mapped
     * here. Most connection and transfer outcomes map to a matching Ble code. Geofencing and
     * DeviceLocking map to AccessRules codes, and the passcode and biometric outcomes map to
     * Passcode or Bio codes.
     */
    fun toErrorCode(): ErrorCode {
        return when (this) {
            Success -> ErrorCode.Success
            Ignore -> ErrorCode.BleIgnore
            Busy -> ErrorCode.BleBusy
            License -> ErrorCode.BleLicense
            BAExpiry -> ErrorCode.BleCredentialExpiry
            Connect -> ErrorCode.BleConnect
            ConnectTimeout -> ErrorCode.BleConnectionTimeout
            ConnectService -> ErrorCode.BleConnectToService
            ConnectServiceTimeOut -> ErrorCode.BleConnectToServiceTimeout
            ConnectCharacteristic -> ErrorCode.BleConnectToCharacteristic
            ConnectCharacteristicTimeOut -> ErrorCode.BleConnectToCharacteristicTimeout
            Read -> ErrorCode.BleReading
            ReadTimeOut -> ErrorCode.BleReadingTimeout
            Write -> ErrorCode.BleWriting
            WriteTimeout -> ErrorCode.BleWritingTimeout
            Disconnect -> ErrorCode.BleDisconnect
            Geofencing -> ErrorCode.AccessRulesGeofencing
            GeofencingLocation -> ErrorCode.AccessRulesGeofencingLocation
            GeofencingLocationFake -> ErrorCode.AccessRulesGeofencingLocationFake
            DeviceLocking -> ErrorCode.AccessRulesDeviceLocking
            StartUpdate -> ErrorCode.BleStartUpdate
            StopUpdate -> ErrorCode.BleStopUpdate
            Passcode -> ErrorCode.BleRequirePasscode
            LicenseAgreement -> ErrorCode.NeedToAcceptLicenseAgreement
            Timeout -> ErrorCode.BleTimeout
            WrongKey -> ErrorCode.BleWrongSensorKey
            InvalidData -> ErrorCode.BleInvalidData
            InvalidCredential -> ErrorCode.BleInvalidCredential
            Bio -> ErrorCode.BleAuthenticationWithBioFailed
            CredentialNotEffect -> ErrorCode.BleCredentialNotEffective
            NeedBluetooth -> ErrorCode.BleBluetoothOff
            // These five outcomes have no dedicated code, so they all map to the generic Fail.
            Fail, Unknown, NoSensorFound, InvalidBleService, LeashingV3Failed -> {
                ErrorCode.Fail
            }

            PasscodeRequire -> ErrorCode.PasscodeNeedsToBeSet
            BioRequire -> ErrorCode.BioNotSupport
            CancelledPasscodeOrBio -> ErrorCode.PasscodeCancelled
            CancelledPasscodeOrBioByTimeout -> ErrorCode.PasscodeTimeout
            InvalidPasscodeOrBio -> ErrorCode.PasscodeInvalid
            PushToOpenOff -> ErrorCode.ErrorPushToOpenOff
            Unhandled -> ErrorCode.Unhandle
            CannotReadHardwareInfo -> ErrorCode.CanNotReadHardwareInfo
        }
    }
}
