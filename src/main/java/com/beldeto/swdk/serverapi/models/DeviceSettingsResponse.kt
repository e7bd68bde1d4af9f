/*
 * Describes the JSON settings object for a device as a kotlinx.serialization model. Each
 * upper-snake-case key is bound by @SerialName to a camel-case property. Several string flags
 * decode into small nested enums rather than raw strings. Every property is nullable and defaults
 * to null, so a key missing from the payload decodes to null instead of failing. Callers must
 * therefore handle null for each setting.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceSettingsResponse(
    @SerialName("ACCOUNT_KEY") val accountKey : Long? = null,
    @SerialName("ADD_UNIVERSAL_CREDENTIAL_TO_WALLET") val addUniversalCredentialToWallet : Boolean? = null,
    @SerialName("API_URL") val apiUrl : String? = null,
    @SerialName("APP_VERSION") val appVersion : String? = null,
    @SerialName("AUTO_START_WALLET_NEAR_SENSOR") val autoStartWalletNearSensor : Boolean? = null,
    @SerialName("BACKGROUND_ACESS_FEEDBACK") val backgroundAcessFeedback : Int? = null,
    @SerialName("BEACON_UUID") val beaconUuid : String? = null,
    @SerialName("BLE_CONNECTION_TIMEOUT") val bleConnectionTimeout : Int? = null,
    @SerialName("BLE_FAILED_ATTEMPTS") val bleFailedAttempts : Int? = null,
    @SerialName("DB_VERSION") val dbVersion : String? = null,
    @SerialName("DEVELOPER_MODE") val developerMode : DeveloperMode? = null,
    @SerialName("DEVICE_SETTINGS_KEY") val deviceSettingsKey : Long? = null,
    @SerialName("DEVICE_UUID") val deviceUuid : String? = null,
    @SerialName("ENDPOINT_VERSION") val endpointVersion : String? = null,
    @SerialName("HYBRID_MODE") val hybridMode : HybridMode? = null,
    @SerialName("LEASHING_MODE") val leashingMode : LeashingMode? = null,
    @SerialName("LEASHING_MODE_POWER") val leashingModePower : Long? = null,
    @SerialName("LICENSE") val license : String? = null,
    @SerialName("LOG_LEVEL") val logLevel : Int? = null,
    @SerialName("MULTI_REGION") val multiRegion : MultiRegion? = null,
    @SerialName("OPEN_AUTO") val openAuto : OpenAuto? = null,
    @SerialName("ORIENTATION") val orientation : Int? = null,
    @SerialName("PASSCODE_ENABLE") val passcodeEnable : PasscodeEnable? = null,
    @SerialName("POWER_OPEN") val powerOpen : PowerOpen? = null,
    @SerialName("PROXIMITY_LEVEL_TO_AUTO_ACTIVATE_CREDENTIAL") val proximityLevelToAutoActivateCredential : Int? = null,
    @SerialName("RECHECK_LICENSE") val recheckLicense : Long? = null,
    @SerialName("RECHECK_PRIVACY_POLICY") val recheckPrivacyPolicy : Long? = null,
    @SerialName("REOPEN_DOOR") val reopenDoor : Double? = null,
    @SerialName("SERVER_URL") val serverUrl : String? = null,
    @SerialName("SHAKE_BACKGROUND") val shakeBackground : ShakeBackground? = null,
    @SerialName("TAP_IN") val tapIn : Int? = null,
    @SerialName("TAP_OUT") val tapOut : Int? = null,
    @SerialName("TIMESTAMP") val timestamp : Long? = null,
    @SerialName("TUTORIAL_SHOWED") val tutorialShowed : String? = null
) {
    // Decoding matches the JSON string against each constant's @SerialName. With default Json
    // settings, a MULTI_REGION value other than "F" or "T" makes decoding of the whole response
    // fail rather than give null.
    @Serializable
    enum class MultiRegion(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }

    @Serializable
    enum class OpenAuto(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }

    @Serializable
    enum class PowerOpen(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }

    // This enum maps three strings, and its Kotlin constant names differ from their serial names.
    // Encoding therefore writes PasscodeOrBiometric as "PASSCODE_OR_BIOMETRIC", not as its Kotlin
    // name.
    @Serializable
    enum class PasscodeEnable(val value: String) {
        @SerialName("NONE") None("NONE"),
        @SerialName("PASSCODE") Passcode("PASSCODE"),
        @SerialName("PASSCODE_OR_BIOMETRIC") PasscodeOrBiometric("PASSCODE_OR_BIOMETRIC")
    }

    @Serializable
    enum class DeveloperMode(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }

    @Serializable
    enum class ShakeBackground(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }

    @Serializable
    enum class HybridMode(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }

    // As in the other two-constant enums, value holds the same string as the serial name, so
    // LeashingMode.T.value is "T". Keep the two equal when adding constants, so that value matches
    // what is sent on the wire.
    @Serializable
    enum class LeashingMode(val value: String) {
        @SerialName("F") F("F"), @SerialName("T") T("T")
    }
}
