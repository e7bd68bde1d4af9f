/*
 * Gson builds this card from the body of a successful redemption in ProvisioningFlow, which then
 * hands it to the provision callback together with its target. Any field the JSON lacks stays null
 * despite the non-null Kotlin types.
 */
package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import com.selbevia.origo.provisioning.OrigoProvisioning
import java.io.Serializable

/**
 * A wallet card as the Origo service describes it.
 */
data class OrigoProvisionResponse(
        @SerializedName("provisioningData") var provisioningData: ProvisioningData,
        @SerializedName("cardStatus") var cardStatus: OrigoProvisioning.CardStatus,
        @SerializedName("organization") var organization: Organization) : Serializable {

    data class Organization(
            @SerializedName("id") var id: String,
            @SerializedName("name") var name: String) : Serializable
}
