/*
 * Holds MQTT connection settings in a protobuf-serializable class, exposing nullable private
 * fields through public properties.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Wire field numbers 1 to 3 must stay fixed so that previously encoded messages still decode.
 */
@Serializable
data class MqttConfig (
	@ProtoNumber(1) @SerialName("_brokerUri") private var _brokerUri:  String?	= null,
	@ProtoNumber(2) @SerialName("_clientId") 	  private var _clientId:  String?	= null,
	@ProtoNumber(3) @SerialName("_serverResponseTopic")  private var _serverResponseTopic:  String?	= null
) {
	/**
	 * Setters write the constructor fields directly, so changes made through them affect
	 * data-class equality and copy.
	 */
	var brokerUri: String?
		get() = _brokerUri
		set(value) { _brokerUri = value }

	var clientId: String?
		get() = _clientId
		set(value) { _clientId = value }

	var serverResponseTopic: String?
		get() = _serverResponseTopic
		set(value) { _serverResponseTopic = value }

	// A field is only worth serializing once it has been set
	fun shouldSerializeBrokerUri(): Boolean = _brokerUri != null

	/**
	 * True only for a non-null field; an empty string still counts as set.
	 */
	fun shouldSerializeClientId(): Boolean = _clientId != null

	fun shouldSerializeServerResponseTopic(): Boolean = _serverResponseTopic != null
}
