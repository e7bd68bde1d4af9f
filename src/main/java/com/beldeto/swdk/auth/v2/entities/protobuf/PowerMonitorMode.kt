/*
 * Lists the power monitor modes, each tied to the integer 1, 2 or 3 that carries it in protobuf.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = PowerMonitorModeSerializer::class)
public enum class PowerMonitorMode(
	public val valueEnum: Int,
) {
	MONITOR(1),
	MEASUREMENT(2),
	NONE(3),
	
}
