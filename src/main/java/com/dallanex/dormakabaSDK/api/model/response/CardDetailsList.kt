/*
 * Models one card record that Gson fills from a JSON object, matching each JSON key to the
 * property carrying the same name in its SerializedName annotation.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null. Renaming a Kotlin property does not change the JSON key it reads, because the
 * annotation string alone decides the match. Because every parameter has a default, Kotlin also
 * emits a no-argument constructor. As a data class, equals, hashCode and copy cover all these
 * mutable fields.
 */
data class CardDetailsList (
    @SerializedName("ExternalNumber") var ExternalNumber: String? = null,
    @SerializedName("CardID") var CardID: String? = null,
    @SerializedName("VirtualCard") var VirtualCard: String? = null,
    @SerializedName("CardFormatID") var CardFormatID: Int? = null,
    @SerializedName("CityCode") var CityCode: Int? = null,
    @SerializedName("OfflineCode") var OfflineCode: Int? = null,
    @SerializedName("CardNumber") var CardNumber: Int? = null,
    @SerializedName("CardHolderId") var CardHolderId: Int? = null,
    @SerializedName("BitCount") var BitCount: Int? = null,
    @SerializedName("SourceGuid") var SourceGuid: String? = null,
    @SerializedName("HexCredential") var HexCredential: String? = null,
    @SerializedName("Flags") var Flags: Int? = null,
    @SerializedName("ProvisioningCredentialIdentifier") var ProvisioningCredentialIdentifier: String? = null,
    @SerializedName("LastUpdatedTime") var LastUpdatedTime: String? = null,
    @SerializedName("CardFlag") var CardFlag: Int? = null,
    @SerializedName("ExternalMapppingFlag") var ExternalMapppingFlag: Int? = null,
    @SerializedName("IsRevoked") var IsRevoked: Boolean? = null,
    @SerializedName("EnterpriseName") var EnterpriseName: String? = null,
    @SerializedName("BuildingAddress") var BuildingAddress: String? = null,
    @SerializedName("InstitutionName") var InstitutionName: String? = null,
    @SerializedName("CardCredential") var CardCredential: String? = null,
    @SerializedName("CardholderGuid") var CardholderGuid: String? = null,
    @SerializedName("Operation") var Operation: String? = null,
    @SerializedName("IsAllegionCard") var IsAllegionCard: Boolean? = null,
    @SerializedName("ApplicationName") var ApplicationName: String? = null
)
