/*
 * Gson model for the payload of a digital card creation. It groups card entries, cardholder
 * details and company details with two string fields.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class CreateDigitalCardData (
    @SerializedName("CardDetailsList") var CardDetailsList: ArrayList<CardDetailsList> = ArrayList(),
    @SerializedName("CardholderDetails") var CardholderDetails: CardholderDetails? = CardholderDetails(),
    @SerializedName("CompanyDetails") var CompanyDetails: CompanyDetails? = CompanyDetails(),
    @SerializedName("AllegionCms") var AllegionCms: String? = null,
    @SerializedName("KeyId") var KeyId: String? = null
)
