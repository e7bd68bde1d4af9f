/*
 * A kotlinx.serialization model that maps one JSON object with upper-snake-case keys onto nullable
 * Kotlin properties. Every property defaults to null, so a missing key decodes to null, and
 * ntpServers is the only list-valued field. The nested enums limit string-coded fields to fixed
 * values. In each constant, @SerialName sets the JSON text, and value repeats it for code that
 * needs the raw string.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/// <summary>
/// Setting for WiFi profile
/// </summary>
@Serializable
data class WifiProfileSettingDto (
	@SerialName("MUTUAL_TLS")
	val mutualTls: MutualTls? = null,

	/// <summary>
	/// NONE, WPA2_PERSONAL, WPA2_ENTERPRISE
	/// </summary>
	@SerialName("SECURITY_TYPE")
	val securityType: SecurityType? = null,

	@SerialName("SSID")
	val ssid: String? = null,

	@SerialName("STATE")
	val state: State? = null,

	@SerialName("AUTHENTICATION_METHOD")
	val authenticationMethod: AuthenticationMethod? = null,

	@SerialName("CERTIFICATE_PROFILE_KEY")
	val certificateProfileKey: Long? = null,

	@SerialName("CLIENT_DEVICE_CERT")
	val clientDeviceCert: String? = null,

	@SerialName("CLIENT_DEVICE_CERT_PWD")
	val clientDeviceCertPwd: String? = null,

	@SerialName("EAP_TYPE")
	val eapType: EapType? = null,

	@SerialName("IS_GENERATED_BY_SYSTEM")
	val isGeneratedBySystem: Boolean? = null,

	@SerialName("NTP_SERVERS")
	val ntpServers: Array<String>? = null,

	@SerialName("PPSK_POOL_KEY")
	val ppskPoolKey: Long? = null,

	@SerialName("SECURITY_PWD")
	val securityPwd: String? = null,

	/// <summary>
	/// STATIC, ALLOCATED_FROM_DEVICE_PPSK_POOL
	/// </summary>
	@SerialName("SECURITY_PWD_MODE")
	val securityPwdMode: SecurityPwdMode? = null,

	@SerialName("SERVER_CERT")
	val serverCert: String? = null,

	/// <summary>
	/// NONE, PREFERRING_2_4GHZ, PREFERRING_5GHZ
	/// </summary>
	@SerialName("WIFI_FREQUENCY_BAND_TYPE")
	val wifiFrequencyBandType: WifiFrequencyBandType? = null,

	@SerialName("WIFI_PROFILE_SETTINGS_KEY")
	val wifiProfileSettingsKey: Long? = null,

	@SerialName("WPA2_ENTERPRISE_AUTOMATIC_PWD")
	val wpa2EnterpriseAutomaticPwd: String? = null,

	@SerialName("WPA2_ENTERPRISE_AUTOMATIC_USERNAME")
	val wpa2EnterpriseAutomaticUsername: String? = null
) {

	/**
	 * Decodes AUTHENTICATION_METHOD. With default Json settings, a string that matches no constant
	 * makes decoding throw instead of producing null.
	 */
	@Serializable
	enum class AuthenticationMethod(val value: String) {
		/**
		 * The JSON text keeps the lowercase "v" in "MSCHAPv2". By default, serial names must match
		 * exactly, so "EAP_MSCHAPV2" would not decode.
		 */
		@SerialName("EAP_MSCHAPv2")
		EapMschapv2("EAP_MSCHAPv2"),

		@SerialName("PAP")
		Pap("PAP"),

		@SerialName("TLS")
		Tls("TLS");
	}

	@Serializable
	enum class EapType(val value: String) {
		@SerialName("AUTOMATIC")
		Automatic("AUTOMATIC"),

		@SerialName("EAP_TLS")
		EapTls("EAP_TLS"),

		@SerialName("EAP_TTLS")
		EapTtls("EAP_TTLS"),

		@SerialName("PEAP")
		Peap("PEAP");
	}

	/**
	 * The flag is sent as the strings "F" or "T", not as a JSON boolean, so the field expects one
	 * of those two strings.
	 */
	@Serializable
	enum class MutualTls(val value: String) {
		@SerialName("F")
		F("F"),

		@SerialName("T")
		T("T");
	}

	@Serializable
	enum class SecurityPwdMode(val value: String) {
		@SerialName("ALLOCATED_FROM_DEVICE_PPSK_POOL")
		AllocatedFromDevicePpskPool("ALLOCATED_FROM_DEVICE_PPSK_POOL"),

		@SerialName("STATIC")
		Static("STATIC");
	}

	/**
	 * NONE, WPA2_PERSONAL, WPA2_ENTERPRISE
	 */
	@Serializable
	enum class SecurityType(val value: String) {
		@SerialName("NONE")
		None("NONE"),

		@SerialName("WPA2_ENTERPRISE")
		Wpa2Enterprise("WPA2_ENTERPRISE"),

		@SerialName("WPA2_PERSONAL")
		Wpa2Personal("WPA2_PERSONAL");
	}

	/**
	 * Uses the same "F"/"T" string encoding as MutualTls.
	 */
	@Serializable
	enum class State(val value: String) {
		@SerialName("F")
		F("F"),

		@SerialName("T")
		T("T");
	}

	/**
	 * NONE, PREFERRING_2_4GHZ, PREFERRING_5GHZ
	 */
	@Serializable
	enum class WifiFrequencyBandType(val value: String) {
		/**
		 * Constants are written and read by their serial names, not by their ordinals, so
		 * reordering them leaves the JSON unchanged.
		 */
		@SerialName("NONE")
		None("NONE"),

		@SerialName("PREFERRING_2_4GHZ")
		Preferring24ghz("PREFERRING_2_4GHZ"),

		@SerialName("PREFERRING_5GHZ")
		Preferring5ghz("PREFERRING_5GHZ");
	}
}
