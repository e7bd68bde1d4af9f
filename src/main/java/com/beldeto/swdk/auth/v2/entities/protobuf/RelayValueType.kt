/*
 * Lists two relay value types by integer code, serialized through RelayValueTypeSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = RelayValueTypeSerializer::class)
enum class RelayValueType(val valueEnum: Int){RELAY_SET_OPEN(1), RELAY_SET_CLOSED(2)}
