/*
 * Carries one optional protobuf field 1; the authVersion property reads
 * AuthenticationVersion_UNKNOWN while that field is unset.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class AuthenticationConfig(
    @ProtoNumber(1) private var _authVersion: AuthenticationVersion? = null
) {
    var authVersion: AuthenticationVersion
        set(value) {
            _authVersion = value
        }
        get() {
            return _authVersion ?: AuthenticationVersion.AuthenticationVersion_UNKNOWN // gets the default value if not set
        }

    /**
     * Tells an unset field apart from an explicit UNKNOWN, which the authVersion getter cannot.
     */
    fun shouldSerializeAuthVersion(): Boolean = _authVersion != null
}
