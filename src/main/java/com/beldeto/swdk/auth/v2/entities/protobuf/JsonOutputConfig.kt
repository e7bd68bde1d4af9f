/*
 * Carries an optional SabreSamKey as protobuf field 1, read and written through a public property.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class JsonOutputConfig(
    @ProtoNumber(1)
    private var _signKey: SabreSamKey? = null
 ) {
    var signKey: SabreSamKey?
        get() = this._signKey
        set(value) {
            this._signKey = value
        }

    /**
     * True only once a key is set.
     */
    public fun shouldSerializeSignKey() = this._signKey != null
}
