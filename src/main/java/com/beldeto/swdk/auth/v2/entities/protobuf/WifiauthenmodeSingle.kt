/*
 * Wraps one nullable WifiAuthenMode as protobuf field 1, with no default value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiauthenmodeSingle(
    @ProtoNumber(1) private var wifiauthenmode: WifiAuthenMode?,
)
