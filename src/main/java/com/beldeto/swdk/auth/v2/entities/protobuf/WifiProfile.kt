/*
 * Holds one wifi profile as a protobuf message for kotlinx.serialization; the private constructor
 * fields carry protobuf numbers 1 to 3 and are what gets encoded. The public properties and
 * get/set methods read and replace those fields directly, and the shouldSerialize methods report
 * whether a field holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Wifi profile containing multiple wifi settings
 */
@Serializable
data class WifiProfile(
    /**
     * Wifi profile id
     */
    @ProtoNumber(1)
    private var _profileId: Long? = null,

    /**
     * List of wifi setting in profile
     */
    @ProtoNumber(2)
    private var _configs: List<WifiSetting> = mutableListOf(),

    /**
     * Timestamp of the profile
     */
    @ProtoNumber(3)
    private var _timestamp: Long? = null
)
{
    var profileId: Long?
        get() = _profileId
        set(value) {
            _profileId = value
        }

    /**
     * Returns the stored list itself, so a caller holds the same instance that gets encoded.
     */
    fun getConfigs(): List<WifiSetting> = _configs

    fun setConfigs(value: List<WifiSetting>) {
        _configs = value
    }

    var timestamp: Long?
        get() = _timestamp
        set(value) {
            _timestamp = value
        }

    fun shouldSerializeConfigs(): Boolean = _configs != null

    /**
     * True only after an id is supplied, since a new instance starts with null.
     */
    fun shouldSerializeProfileId(): Boolean = _profileId != null

    fun shouldSerializeTimestamp(): Boolean = _timestamp != null
}
