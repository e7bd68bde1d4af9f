/*
 * Protobuf message that holds one nullable CredentialType in field number 1.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class CredentialtypeSingle(

    @ProtoNumber(1)
    private var credentialtype: CredentialType?
)
