package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*-------------------------------------------------------------------------------------------------
	ActivationCodeCheckingResponseModel Model
-------------------------------------------------------------------------------------------------*/
@Serializable
data class ActivationCodeCheckingResponseModel(
	@SerialName("DATA") val data: ActivationCodeCheckingResponse? = null,
	@SerialName("TIME") val time: Long? = null
)
