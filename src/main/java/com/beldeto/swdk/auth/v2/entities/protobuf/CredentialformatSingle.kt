/*
 * Wraps a single nullable credential format, kept private, as protobuf field 1.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CredentialformatSingle(
    @ProtoNumber(1)
    private val credentialformat: CredentialFormat?
) {
}
