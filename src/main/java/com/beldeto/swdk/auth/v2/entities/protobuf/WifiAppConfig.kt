/*
 * Holds a device's Wi-Fi app configuration as ten optional sections, each an independent nested
 * message that kotlinx.serialization can encode to or decode from protobuf. Each section lives in
 * a private constructor field under its protobuf number. A public property reads and writes that
 * field. Matching shouldSerialize checks report whether each section is currently set, so a caller
 * can fill only the sections it needs and leave the rest null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags 1 to 10 are the wire identity of each section, so renumbering one makes
 * existing encoded bytes decode into the wrong field. A null section is left out of the protobuf
 * output and stays null when absent on decode.
 */
@Serializable
data class WifiAppConfig(
	@SerialName("_wifiConfig") @ProtoNumber(1) private var _wifiConfig: WifiStaConfig? = null,
	@SerialName("_apiConfig") @ProtoNumber(2) private var _apiConfig: ApiConfig? = null,
	@SerialName("_factoryConfig") @ProtoNumber(3) private var _factoryConfig: FactoryConfig? = null,
	@SerialName("_wifiProfileConfig") @ProtoNumber(4) private var _wifiProfileConfig: WifiProfileConfig? = null,
	@SerialName("_hostMediaOutputConfig") @ProtoNumber(5) private var _hostMediaOutputConfig: HostMediaOutputConfig? = null,
	@SerialName("_consoleLog") @ProtoNumber(6) private var _consoleLog: ConsoleLog? = null,
	@SerialName("_powerConsumptionConfig") @ProtoNumber(7) private var _powerConsumptionConfig: PowerConsumptionConfig? = null,
	@SerialName("_mqttConfig") @ProtoNumber(8) private var _mqttConfig: MqttConfig? = null,
	@SerialName("_vACSConfig") @ProtoNumber(9) private var _vACSConfig: VACSConfig? = null,
	@SerialName("_trustedRootCertConfig") @ProtoNumber(10) private var _trustedRootCertConfig: TrustedRootCertConfig? = null,
){
	/**
	 * Each public property passes straight through to its private field, so the serializer sees
	 * the underscore names while callers use plain ones; assigning null removes that section.
	 */
	var wifiConfig: WifiStaConfig?
		get() = _wifiConfig
		set(value) { _wifiConfig = value }

	var apiConfig: ApiConfig?
		get() = _apiConfig
		set(value) { _apiConfig = value }

	var factoryConfig: FactoryConfig?
		get() = _factoryConfig
		set(value) { _factoryConfig = value }

	var wifiProfileConfig: WifiProfileConfig?
		get() = _wifiProfileConfig
		set(value) { _wifiProfileConfig = value }

	var hostMediaOutputConfig: HostMediaOutputConfig?
		get() = _hostMediaOutputConfig
		set(value) { _hostMediaOutputConfig = value }

	var consoleLog: ConsoleLog?
		get() = _consoleLog
		set(value) { _consoleLog = value }

	var powerConsumptionConfig: PowerConsumptionConfig?
		get() = _powerConsumptionConfig
		set(value) { _powerConsumptionConfig = value }

	var mqttConfig: MqttConfig?
		get() = _mqttConfig
		set(value) { _mqttConfig = value }

	var vACSConfig: VACSConfig?
		get() = _vACSConfig
		set(value) { _vACSConfig = value }

	var trustedRootCertConfig: TrustedRootCertConfig?
		get() = _trustedRootCertConfig
		set(value) { _trustedRootCertConfig = value }

	// A section is only serialized when it has been set
	fun shouldSerializeWifiConfig(): Boolean = _wifiConfig != null

	fun shouldSerializeApiConfig(): Boolean = _apiConfig != null

	fun shouldSerializeFactoryConfig(): Boolean = _factoryConfig != null

	fun shouldSerializeWifiProfileConfig(): Boolean = _wifiProfileConfig != null

	fun shouldSerializeHostMediaOutputConfig(): Boolean = _hostMediaOutputConfig != null

	fun shouldSerializeConsoleLog(): Boolean = _consoleLog != null

	fun shouldSerializePowerConsumptionConfig(): Boolean = _powerConsumptionConfig != null

	fun shouldSerializeMqttConfig(): Boolean = _mqttConfig != null

	fun shouldSerializeVACSConfig(): Boolean = _vACSConfig != null

	fun shouldSerializeTrustedRootCertConfig(): Boolean = _trustedRootCertConfig != null

	/**
	 * The serialization plugin attaches the generated serializer() to this companion, so it is
	 * usable despite the empty body.
	 */
	companion object {
	}
}
