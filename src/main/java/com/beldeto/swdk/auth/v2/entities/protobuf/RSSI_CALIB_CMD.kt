/*
 * Lists the RSSI calibration commands START (1) and STOP (2), encoded by RSSI_CALIB_CMDSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = RSSI_CALIB_CMDSerializer::class)
public enum class RSSI_CALIB_CMD(
	public val valueEnum: Int,
) {
	START(1),
	STOP(2),
	
}
