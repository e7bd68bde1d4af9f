/*
 * Gson model carrying a company's building number from the BuildingNumber JSON key.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class CompanyDetails (
    @SerializedName("BuildingNumber") var BuildingNumber: String? = null
)
