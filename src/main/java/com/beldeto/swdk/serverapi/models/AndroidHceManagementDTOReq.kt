package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*-------------------------------------------------------------------------------------------------
	AndroidHceManagementDTOReq Model
-------------------------------------------------------------------------------------------------*/
@Serializable
data class AndroidHceManagementDTOReq(
	@SerialName("BUILDING_SYSTEM_KEY") val buildingSystemKey: Long? = null,
	@SerialName("ANDROID_HCE_MANAGEMENT_KEY") val androidHceManagementKey: Long? = null,
	@SerialName("COMPANY_KEY") val companyKey: Long? = null,
	@SerialName("GMAK_KEYS") val gmakKeys: Array<KeyDTOReq>? = null
)
