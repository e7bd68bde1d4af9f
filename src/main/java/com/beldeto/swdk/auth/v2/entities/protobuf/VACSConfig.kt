/*
 * Models a configuration message in protobuf form: a list of per-protocol panel settings, an
 * optional network setup and an optional timestamp, with nested messages for Mercury panel and
 * IPv4 address data. Each message keeps its fields in private nullable backing properties tagged
 * with ProtoNumber and exposes them through public properties. Each property is paired with a
 * shouldSerialize check that reports whether its backing field is non-null. Three enums carry
 * explicit wire numbers and use custom KSerializers that write that number and map incoming
 * numbers back to entries. The Single classes wrap one enum value as field 1 of a small message.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every constructor parameter has a default, so all fields are optional and a message with no
 * fields decodes to an empty list and two nulls.
 */
@Serializable
data class VACSConfig (
	@ProtoNumber(1) private var _panelProtocols: MutableList<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocolConfig> = mutableListOf(),
	@ProtoNumber(2) private var _networkConfig: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkConfig? = null,
	@ProtoNumber(3) private var _configDateTime: Long? = null,
) {
	fun shouldSerializeConfigDateTime(): Boolean = _configDateTime != null
	/**
	 * Assigning null clears the field, after which shouldSerializeConfigDateTime returns false.
	 */
	var configDateTime: Long?
		get() = _configDateTime
		set(value) {
			_configDateTime = value
		}
	fun shouldSerializeNetworkConfig(): Boolean = _networkConfig != null
	var networkConfig: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkConfig?
		get() = _networkConfig
		set(value) {
			_networkConfig = value
		}
	fun shouldSerializePanelProtocols(): Boolean = _panelProtocols != null
	var panelProtocols: MutableList<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocolConfig>
		get() = _panelProtocols
		set(value) {
			_panelProtocols = value
		}


	/**
	 * Field numbers run 1, then 3 through 7, with 2 unassigned; changing any ProtoNumber changes
	 * the wire layout.
	 */
	@Serializable
	data class MercuryPanelConfig (
		@ProtoNumber(1) private var _oemCode: UInt? = null,
		@ProtoNumber(3) private var _port: UInt? = null,
		@ProtoNumber(4) private var _tlsEnabled: Boolean? = null,
		@ProtoNumber(5) private var _tlsCert: ByteArray? = null,
		@ProtoNumber(6) private var _tlsKey: ByteArray? = null,
		@ProtoNumber(7) private var _authorizedIpList: MutableList<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.IpV4Address> = mutableListOf(),
	) {
		fun shouldSerializeAuthorizedIpList(): Boolean = _authorizedIpList != null
		var authorizedIpList: MutableList<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.IpV4Address>
			get() = _authorizedIpList
			set(value) {
				_authorizedIpList = value
			}
		fun shouldSerializeOemCode(): Boolean = _oemCode != null
		var oemCode: UInt?
			get() = _oemCode
			set(value) {
				_oemCode = value
			}
		fun shouldSerializePort(): Boolean = _port != null
		var port: UInt?
			get() = _port
			set(value) {
				_port = value
			}
		/**
		 * Certificate and key bytes are stored and serialized as given, with no parsing or
		 * checking in this class.
		 */
		fun shouldSerializeTlsCert(): Boolean = _tlsCert != null
		var tlsCert: ByteArray?
			get() = _tlsCert
			set(value) {
				_tlsCert = value
			}
		fun shouldSerializeTlsEnabled(): Boolean = _tlsEnabled != null
		var tlsEnabled: Boolean?
			get() = _tlsEnabled
			set(value) {
				_tlsEnabled = value
			}
		fun shouldSerializeTlsKey(): Boolean = _tlsKey != null
		var tlsKey: ByteArray?
			get() = _tlsKey
			set(value) {
				_tlsKey = value
			}
	}

	/**
	 * One entry of panelProtocols; configData is kept as raw bytes, and nothing here interprets it
	 * or ties it to the protocol value.
	 */
	@Serializable
	data class PanelProtocolConfig (
		@ProtoNumber(1) private var _protocol: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol? = null,
		@ProtoNumber(2) private var _enabled: Boolean? = null,
		@ProtoNumber(3) private var _configData: ByteArray? = null,
	) {
		fun shouldSerializeConfigData(): Boolean = _configData != null
		var configData: ByteArray?
			get() = _configData
			set(value) {
				_configData = value
			}
		fun shouldSerializeEnabled(): Boolean = _enabled != null
		var enabled: Boolean?
			get() = _enabled
			set(value) {
				_enabled = value
			}
		fun shouldSerializeProtocol(): Boolean = _protocol != null
		/**
		 * The getter substitutes PanelProtocolUnknown when the field is unset, so a read never
		 * yields null while shouldSerializeProtocol still reports false; writing that read value
		 * back makes the field set.
		 */
		var protocol: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol?
			get() = _protocol ?: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol.PanelProtocolUnknown
			set(value) {
				_protocol = value
			}
	}

	/**
	 * The wire value is valueEnum, not the ordinal, so Unknown encodes as 65535 and Mercury as 1.
	 */
	@Serializable(with = com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocolSerializer::class)
	enum class PanelProtocol(val valueEnum: Int) {
		PanelProtocolUnknown(65535),
		PanelProtocolMercury(1),
	}

	/**
	 * Maps PanelProtocol to and from its valueEnum number; a null value writes nothing, so the
	 * field is simply absent from the output.
	 */
	class PanelProtocolSerializer: KSerializer<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol?> {
		override val descriptor = PrimitiveSerialDescriptor("PanelProtocol", PrimitiveKind.INT)
		override fun serialize(encoder: Encoder, value: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol?) {
			value?.let { encoder.encodeInt(it.valueEnum) }
		}

		override fun deserialize(decoder: Decoder): com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol? {
			val number = decoder.decodeInt()
			return try {
				// first throws NoSuchElementException when no entry's valueEnum equals the decoded
				// number, which moves control to the fallback in the catch block.
				com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol.values().first { it.valueEnum == number }
			} catch (e: Exception) {
				// No exact match: pick a fallback entry or null
				val values = com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.PanelProtocol.values()
				var enumDefaultValue = values.first()
				val enumLatestValue = values.last()
				// When the first entry holds the 65535 marker, the entry after it becomes the
				// reference for the range check below.
				if (enumDefaultValue.valueEnum == 65535 && values.size > 1) {
					enumDefaultValue = values[1]
				}
				// Trace: the entries are Unknown(65535) and Mercury(1), so both the reference and
				// the last entry are Mercury; 0 is below 1 but fails both when branches and yields
				// null, and 7 takes the else and also yields null.
				if (number < enumDefaultValue.valueEnum) {
					when {
						enumLatestValue.valueEnum == 65535 -> enumLatestValue
						enumDefaultValue.valueEnum == 0 -> enumDefaultValue
						else -> null
					}
				}
				else null
			}
		}
	}

	/**
	 * The type and role getters fall back to their UNKNOWN entries when unset, while host and port
	 * are returned exactly as stored.
	 */
	@Serializable
	data class NetworkConfig (
		@ProtoNumber(1) private var _networkType: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType? = null,
		@ProtoNumber(2) private var _role: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole? = null,
		@ProtoNumber(3) private var _port: UInt? = null,
		@ProtoNumber(4) private var _host: String? = null,
	) {
		fun shouldSerializeHost(): Boolean = _host != null
		var host: String?
			get() = _host
			set(value) {
				_host = value
			}
		fun shouldSerializeNetworkType(): Boolean = _networkType != null
		/**
		 * Like protocol above, reading yields NetworkType_UNKNOWN for an unset field without
		 * marking it set.
		 */
		var networkType: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType?
			get() = _networkType ?: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType.NetworkType_UNKNOWN
			set(value) {
				_networkType = value
			}
		fun shouldSerializePort(): Boolean = _port != null
		var port: UInt?
			get() = _port
			set(value) {
				_port = value
			}
		fun shouldSerializeRole(): Boolean = _role != null
		/**
		 * Reading yields NetworkRole_UNKNOWN for an unset field; shouldSerializeRole still checks
		 * the backing field.
		 */
		var role: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole?
			get() = _role ?: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole.NetworkRole_UNKNOWN
			set(value) {
				_role = value
			}
	}

	/**
	 * Wire numbers are 65535 for UNKNOWN, 1 for CLIENT and 2 for SERVER.
	 */
	@Serializable(with = com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRoleSerializer::class)
	enum class NetworkRole(val valueEnum: Int) {
		NetworkRole_UNKNOWN(65535),
		NetworkRole_CLIENT(1),
		NetworkRole_SERVER(2),
	}

	/**
	 * Encodes and decodes NetworkRole by valueEnum, with the same fallback steps as
	 * PanelProtocolSerializer.
	 */
	class NetworkRoleSerializer: KSerializer<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole?> {
		override val descriptor = PrimitiveSerialDescriptor("NetworkRole", PrimitiveKind.INT)
		override fun serialize(encoder: Encoder, value: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole?) {
			value?.let { encoder.encodeInt(it.valueEnum) }
		}

		override fun deserialize(decoder: Decoder): com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole? {
			val number = decoder.decodeInt()
			return try {
				com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole.values().first { it.valueEnum == number }
			} catch (e: Exception) {
				// No exact match: pick a fallback entry or null
				val values = com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkRole.values()
				var enumDefaultValue = values.first()
				val enumLatestValue = values.last()
				if (enumDefaultValue.valueEnum == 65535 && values.size > 1) {
					enumDefaultValue = values[1]
				}
				// Trace: the reference is CLIENT(1) and the last entry is SERVER(2); 0 fails both
				// when branches and 3 fails the range check, so both decode to null, and only 1, 2
				// and 65535 decode to entries.
				if (number < enumDefaultValue.valueEnum) {
					when {
						enumLatestValue.valueEnum == 65535 -> enumLatestValue
						enumDefaultValue.valueEnum == 0 -> enumDefaultValue
						else -> null
					}
				}
				else null
			}
		}
	}

	/**
	 * Wire numbers are 65535 for UNKNOWN, 1 for WIFI_LAN and 2 for WIFI_PRIVATE_LAN.
	 */
	@Serializable(with = com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkTypeSerializer::class)
	enum class NetworkType(val valueEnum: Int) {
		NetworkType_UNKNOWN(65535),
		NetworkType_WIFI_LAN(1),
		NetworkType_WIFI_PRIVATE_LAN(2),
	}

	/**
	 * Encodes and decodes NetworkType by valueEnum, with the same fallback steps as the other enum
	 * serializers.
	 */
	class NetworkTypeSerializer: KSerializer<com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType?> {
		override val descriptor = PrimitiveSerialDescriptor("NetworkType", PrimitiveKind.INT)
		override fun serialize(encoder: Encoder, value: com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType?) {
			value?.let { encoder.encodeInt(it.valueEnum) }
		}

		override fun deserialize(decoder: Decoder): com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType? {
			val number = decoder.decodeInt()
			return try {
				com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType.values().first { it.valueEnum == number }
			} catch (e: Exception) {
				// No exact match: pick a fallback entry or null
				val values = com.beldeto.swdk.auth.v2.entities.protobuf.VACSConfig.NetworkType.values()
				var enumDefaultValue = values.first()
				val enumLatestValue = values.last()
				if (enumDefaultValue.valueEnum == 65535 && values.size > 1) {
					enumDefaultValue = values[1]
				}
				// Trace: the reference is WIFI_LAN(1) and the last entry is WIFI_PRIVATE_LAN(2);
				// any number other than 1, 2 or 65535 ends in null.
				if (number < enumDefaultValue.valueEnum) {
					when {
						enumLatestValue.valueEnum == 65535 -> enumLatestValue
						enumDefaultValue.valueEnum == 0 -> enumDefaultValue
						else -> null
					}
				}
				else null
			}
		}
	}

	/**
	 * Address and mask are raw byte arrays; this class enforces no length or byte order on them.
	 */
	@Serializable
	data class IpV4Address (
		@ProtoNumber(1) private var _address: ByteArray? = null,
		@ProtoNumber(2) private var _mask: ByteArray? = null,
	) {
		fun shouldSerializeAddress(): Boolean = _address != null
		var address: ByteArray?
			get() = _address
			set(value) {
				_address = value
			}
		fun shouldSerializeMask(): Boolean = _mask != null
		var mask: ByteArray?
			get() = _mask
			set(value) {
				_mask = value
			}
	}

	/**
	 * Holds one NetworkType as field 1, encoded through NetworkTypeSerializer; the parameter has
	 * no default, so the constructor needs a value or an explicit null.
	 */
	@Serializable
	data class NetworktypeSingle (
		@ProtoNumber(1) private var networktype: NetworkType?,
	)

	/**
	 * Holds one NetworkRole as field 1, encoded through NetworkRoleSerializer; the constructor
	 * needs a value or null.
	 */
	@Serializable
	data class NetworkroleSingle (
		@ProtoNumber(1) private var networkrole: NetworkRole?,
	)

	/**
	 * Holds one PanelProtocol as field 1, encoded through PanelProtocolSerializer; the constructor
	 * needs a value or null.
	 */
	@Serializable
	data class PanelprotocolSingle (
		@ProtoNumber(1) private var panelprotocol: PanelProtocol?,
	)

}
