/*
 * Lists relay states by integer code, decoded and encoded through RelayStateSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = RelayStateSerializer::class)
enum class RelayState(val valueEnum: Int) {STATE_UNKNOWN(65535), OPEN(0), CLOSE(1), UNKNOWN(2)}
