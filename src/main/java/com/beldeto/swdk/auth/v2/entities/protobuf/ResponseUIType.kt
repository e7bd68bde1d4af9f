/*
 * Names response UI actions whose codes are single bits from 1 to 128, with NONE at 0.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = ResponseUITypeSerializer::class)
enum class ResponseUIType(val valueEnum: Int){
	NONE(0),
	SHOW_MESSAGE(1),
	SHOW_NOTIFICATION(2),
	SHOW_LOADING(4),
	VIBRATE(8),
	CHECK_ACCESS_RULES(16),
	CHECK_ANTI_PASSBACK(32),
	GENERATE_ACCESS_LOG(64),
	GENERATE_DEBUG_LOG(128),
	/**
	 * 255 is the sum of all eight bit values above.
	 */
	ALL(255),
}
