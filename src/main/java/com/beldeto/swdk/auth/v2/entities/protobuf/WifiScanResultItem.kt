/*
 * Holds one scan result entry as a protobuf message, with fields 1 to 7 mapped by
 * kotlinx.serialization from nullable private backing fields. Public properties read and write
 * those fields, and the three enum properties return a default while unset. Each shouldSerialize
 * function reports whether its field holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiScanResultItem(
	@ProtoNumber(1) private var _ssid: String? = null,
	@ProtoNumber(2) private var _rssi: Int? = null,
	@ProtoNumber(3) private var _channel: UInt? = null,
	@ProtoNumber(4) private var _authenMode: WifiAuthenMode? = null,
	@ProtoNumber(5) private var _bssType: WifiBssType? = null,
	@ProtoNumber(6) private var _band: WifiBand? = null,
	@ProtoNumber(7) private var _bssid: ByteArray? = null,
) {
	var ssid: String?
		get() = _ssid
		set(value) {
			_ssid = value
		}
	fun shouldSerializeSsid(): Boolean = _ssid != null

	var rssi: Int?
		get() = _rssi
		set(value) {
			_rssi = value
		}
	fun shouldSerializeRssi(): Boolean = _rssi != null

	var channel: UInt?
		get() = _channel
		set(value) {
			_channel = value
		}
	fun shouldSerializeChannel(): Boolean = _channel != null

	/**
	 * An unset field reads as WIFI_AUTH_MAX, so a read cannot tell it apart from that value being
	 * set, and the non-null setter cannot clear the field.
	 */
	var authenMode: WifiAuthenMode
		get() = _authenMode ?: WifiAuthenMode.WIFI_AUTH_MAX
		set(value) {
			_authenMode = value
		}
	/**
	 * Tests the backing field, because the property never returns null.
	 */
	fun shouldSerializeAuthenMode(): Boolean = _authenMode != null

	var bssType: WifiBssType
		get() = _bssType ?: WifiBssType.BSS_TYPE_UNKNOWN
		set(value) {
			_bssType = value
		}
	fun shouldSerializeBssType(): Boolean = _bssType != null

	var band: WifiBand
		get() = _band ?: WifiBand.WIFI_BAND_UNKNOWN
		set(value) {
			_band = value
		}
	fun shouldSerializeBand(): Boolean = _band != null

	var bssid: ByteArray?
		get() = _bssid
		set(value) {
			_bssid = value
		}
	fun shouldSerializeBssid(): Boolean = _bssid != null

	/**
	 * Compares bssid with contentEquals, since == on arrays compares references; two null arrays
	 * count as equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is WifiScanResultItem) return false
		if (((this._ssid == other._ssid) && (this._rssi == other._rssi) && (this._channel == other._channel) && (this._authenMode == other._authenMode) && (this._bssType == other._bssType) && (this._band == other._band) && (this._bssid.contentEquals(other._bssid)))) return true
		else return false
	}

	/**
	 * Null fields hash to 0, and the array hashes by content, so equal items give equal codes.
	 */
	override fun hashCode(): Int {
		var result = _ssid.hashCode()
		result = 31 * result + _rssi.hashCode()
		result = 31 * result + _channel.hashCode()
		result = 31 * result + _authenMode.hashCode()
		result = 31 * result + _bssType.hashCode()
		result = 31 * result + _band.hashCode()
		result = 31 * result + _bssid.contentHashCode()
		return result
	}

	/**
	 * contentToString prints the bssid bytes rather than the array's identity.
	 */
	override fun toString(): String {
		return "WifiScanResultItem(_ssid=${_ssid}, _rssi=${_rssi}, _channel=${_channel}, _authenMode=${_authenMode}, _bssType=${_bssType}, _band=${_band}, _bssid=${_bssid.contentToString()})"
	}
}
