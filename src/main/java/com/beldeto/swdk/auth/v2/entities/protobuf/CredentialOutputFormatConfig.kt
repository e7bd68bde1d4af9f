/*
 * Holds a credential type and an output format as protobuf fields 1 and 2 in nullable backing
 * fields. The public properties return an unknown entry when a field is unset, so only the
 * shouldSerialize checks can tell unset from set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CredentialOutputFormatConfig(
    @ProtoNumber(1)
    private var _credentialType: CredentialType? = null,

    @ProtoNumber(2)
    private var _credentialOutputFormat: CredentialFormat? = null,

) {

    /**
     * True only after a value was set or decoded; the getter's fallback never counts as set.
     */
    fun shouldSerializeCredentialType() = _credentialType != null
    var credentialType: CredentialType
        get() {
            return _credentialType ?: CredentialType.CDT_UNKNOWN
        }
        set(value) {
            _credentialType = value
        }

    fun shouldSerializeCredentialOutputFormat() = _credentialOutputFormat != null
    var credentialOutputFormat: CredentialFormat
        get() {
            return _credentialOutputFormat ?: CredentialFormat.CredentialFormat_Unknown
        }
        set(value) {
            _credentialOutputFormat = value
        }
}
