/*
 * Wraps one nullable AuthenticationVersion as protobuf field 1; having no default, it must be
 * passed at construction.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class AuthenticationversionSingle(
    @ProtoNumber(1) private var authenticationversion: AuthenticationVersion?
)
