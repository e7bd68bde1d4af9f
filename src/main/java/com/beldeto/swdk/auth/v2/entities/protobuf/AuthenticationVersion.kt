/*
 * Maps authentication versions to the integer codes AuthenticationVersionSerializer reads and
 * writes, with 0 standing for UNKNOWN.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = AuthenticationVersionSerializer::class)
internal enum class AuthenticationVersion(val valueEnum: Int) {
    AuthenticationVersion_UNKNOWN(0),
    AuthenticationVersion_1(1),
    AuthenticationVersion_2(2)

}
