/*
 * Holds two optional protobuf settings, transmit power as field 1 and a minimum-power-consumption
 * flag as field 2. Public properties read and write the private backing vars, and each
 * shouldSerialize method returns true only once its field is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class PowerConsumptionConfig(

	@ProtoNumber(1)
	private var _txPower: UInt? = null,
	@ProtoNumber(2)
	private var _enableMinimumPowerConsumption: Boolean? = null,
){	public var txPower: UInt?
		get() = _txPower
		set(value) { _txPower = value }

	public var enableMinimumPowerConsumption: Boolean?
		get() = _enableMinimumPowerConsumption
		set(value) { _enableMinimumPowerConsumption = value }

	public fun shouldSerializeEnableMinimumPowerConsumption(): Boolean = _enableMinimumPowerConsumption!= null
    
	public fun shouldSerializeTxPower(): Boolean = _txPower!= null
    
	

}
