/*
 * Holds a protobuf message whose field 1 is a list of tag entries, each pairing a string tag
 * (field 1) with raw bytes (field 2). Public properties read and replace the private backing
 * fields that the serializer encodes. The shouldSerialize methods report whether a backing field
 * is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiAppConfigUpdate(
    @ProtoNumber(1) private var _configTagList: MutableList<ConfigTag> = mutableListOf()
) {
    var configTagList: MutableList<ConfigTag>
        get() = this._configTagList
        set(value) {
            // The setter stores the given list itself, so later changes to the caller's list show
            // up here.
            this._configTagList = value
        }

    fun shouldSerializeConfigTagList(): Boolean =
        this._configTagList != null

    @Serializable
    data class ConfigTag(
        @ProtoNumber(1) private var _tag: String? = null,
        @ProtoNumber(2) private var _val: ByteArray? = null
    ) {
        var tag: String?
            get() = this._tag
            set(value) {
                this._tag = value
            }

        /**
         * Backticks are needed because val is a Kotlin keyword.
         */
        var `val`: ByteArray?
            get() = this._val
            set(value) {
                this._val = value
            }

        fun shouldSerializeTag(): Boolean =
            this._tag != null

        fun shouldSerializeVal(): Boolean =
            this._val != null
    }
}
