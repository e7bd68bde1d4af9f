/*
 * Models an outgoing device-settings request in which every setting is optional, and each one is
 * bound by @SerialName to an upper-case key in the serialized form. Nested enums hold the settings
 * that travel as fixed strings, so a caller fills in only the settings it means to send and leaves
 * the rest null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding a payload with missing keys succeeds and leaves
 * those settings null. On encoding, a Json instance with encodeDefaults off (the library default)
 * drops the null ones rather than writing explicit nulls. Numeric fields must match their kind:
 * REOPEN_DOOR, a Double, takes 1.5, whereas an Int field such as TAP_IN fails to decode it.
 */
@Serializable
data class DeviceSettingsUpdatingRequest(
    @SerialName("ADD_UNIVERSAL_CREDENTIAL_TO_WALLET")
    val addUniversalCredentialToWallet: Boolean? = null,
    @SerialName("API_URL")
    val apiUrl: String? = null,
    @SerialName("APP_VERSION")
    val appVersion: String? = null,
    @SerialName("AUTO_START_WALLET_NEAR_SENSOR")
    val autoStartWalletNearSensor: Boolean? = null,
    @SerialName("BACKGROUND_ACESS_FEEDBACK")
    val backgroundAcessFeedback: Int? = null,
    @SerialName("BEACON_UUID")
    val beaconUuid: String? = null,
    @SerialName("BLE_CONNECTION_TIMEOUT")
    val bleConnectionTimeout: Int? = null,
    @SerialName("BLE_FAILED_ATTEMPTS")
    val bleFailedAttempts: Int? = null,
    @SerialName("DB_VERSION")
    val dbVersion: String? = null,
    @SerialName("DEVELOPER_MODE")
    val developerMode: DeveloperMode? = null,
    @SerialName("DEVICE_TOKEN")
    val deviceToken: String? = null,
    @SerialName("ENDPOINT_VERSION")
    val endpointVersion: String? = null,
    @SerialName("HYBRID_MODE")
    val hybridMode: HybridMode? = null,
    @SerialName("LEASHING_MODE")
    val leashingMode: LeashingMode? = null,
    @SerialName("LEASHING_MODE_POWER")
    val leashingModePower: Long? = null,
    @SerialName("LICENSE")
    val license: String? = null,
    @SerialName("LOG_LEVEL")
    val logLevel: Int? = null,
    @SerialName("MULTI_REGION")
    val multiRegion: MultiRegion? = null,
    @SerialName("OPEN_AUTO")
    val openAuto: OpenAuto? = null,
    @SerialName("ORIENTATION")
    val orientation: Int? = null,
    @SerialName("PASSCODE_ENABLE")
    val passcodeEnable: PasscodeEnable? = null,
    @SerialName("POWER_OPEN")
    val powerOpen: PowerOpen? = null,
    @SerialName("PROXIMITY_LEVEL_TO_AUTO_ACTIVATE_CREDENTIAL")
    val proximityLevelToAutoActivateCredential: Int? = null,
    @SerialName("RECHECK_LICENSE")
    val recheckLicense: Long? = null,
    @SerialName("RECHECK_PRIVACY_POLICY")
    val recheckPrivacyPolicy: Long? = null,
    @SerialName("REOPEN_DOOR")
    val reopenDoor: Double? = null,
    @SerialName("SERVER_URL")
    val serverUrl: String? = null,
    @SerialName("SHAKE_BACKGROUND")
    val shakeBackground: ShakeBackground? = null,
    @SerialName("TAP_IN")
    val tapIn: Int? = null,
    @SerialName("TAP_OUT")
    val tapOut: Int? = null,
    @SerialName("TUTORIAL_SHOWED")
    val tutorialShowed: String? = null
) {
    // The @SerialName on each constant sets the wire string, not the value property. value repeats
    // that text for use in code, so the two must be kept equal by hand if either changes. Any
    // string outside the listed constants makes decoding fail.
    @Serializable
    enum class DeveloperMode(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    // HybridMode and the two-constant enums after it share DeveloperMode's layout and accept only
    // "F" or "T" on the wire.
    @Serializable
    enum class HybridMode(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    @Serializable
    enum class LeashingMode(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    @Serializable
    enum class MultiRegion(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    @Serializable
    enum class OpenAuto(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    // This enum has three constants, and their Kotlin names differ from their wire strings. For
    // example, PasscodeOrBiometric travels as "PASSCODE_OR_BIOMETRIC", so comparing the name
    // property against serialized text will not match; compare value instead.
    @Serializable
    enum class PasscodeEnable(val value: String) {
        @SerialName("NONE")
        None("NONE"),
        @SerialName("PASSCODE")
        Passcode("PASSCODE"),
        @SerialName("PASSCODE_OR_BIOMETRIC")
        PasscodeOrBiometric("PASSCODE_OR_BIOMETRIC")
    }

    @Serializable
    enum class PowerOpen(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }

    // Under default Json settings, enum decoding is case-sensitive, so a lower-case "t" or "f"
    // here fails just as it does in the other F/T enums.
    @Serializable
    enum class ShakeBackground(val value: String) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T")
    }
}
