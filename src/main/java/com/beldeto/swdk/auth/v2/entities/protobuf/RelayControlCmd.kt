/*
 * Relay commands whose valueEnum numbers go on the wire through RelayControlCmdSerializer;
 * negative numbers decode to RELAY_CMD_UNKNOWN.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = RelayControlCmdSerializer::class)
enum class RelayControlCmd(val valueEnum: Int) {
    RELAY_CMD_UNKNOWN (0),
    RELAY_CMD_ON_1S   (1),
    RELAY_CMD_ON_3S   (2),
    RELAY_CMD_TOOGLE  (3)
}
