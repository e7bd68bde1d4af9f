/*
 * Wraps one optional PowerMonitorMode as protobuf field 1, encoded through
 * PowerMonitorModeSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class PowermonitormodeSingle(

	@ProtoNumber(1)
	public val powermonitormode: PowerMonitorMode?,
){	
	

}
