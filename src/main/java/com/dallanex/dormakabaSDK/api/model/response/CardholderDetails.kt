/*
 * Holds a cardholder's profile and account flags as parsed from a JSON response by Gson, with each
 * property bound to its JSON key through @SerializedName. No logic lives here: callers read or set
 * the public properties after parsing.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and defaults to null, so the class also gets a no-argument
 * constructor. A key missing from the JSON leaves its property null instead of failing, so callers
 * must null-check each value. Keys must match exactly as written, including IsReRgister. Because
 * the properties are var in a data class, equals and hashCode follow the current values, so
 * changing a property changes the hash.
 */
data class CardholderDetails(
    @SerializedName("FirstName")
    var FirstName: String? = null,
    @SerializedName("MiddleName")
    var MiddleName: String? = null,
    @SerializedName("LastName")
    var LastName: String? = null,
    @SerializedName("ProfileImageUrl")
    var ProfileImageUrl: String? = null,
    @SerializedName("CardholderInstId")
    var CardholderInstId: Int? = null,
    @SerializedName("EmailId")
    var EmailId: String? = null,
    @SerializedName("PhoneNumber")
    var PhoneNumber: String? = null,
    @SerializedName("CountryCode")
    var CountryCode: String? = null,
    @SerializedName("MobileNumber")
    var MobileNumber: String? = null,
    @SerializedName("IsIc")
    var IsIc: Boolean? = null,
    @SerializedName("MobileVerificationFlag")
    var MobileVerificationFlag: Int? = null,
    @SerializedName("AppLatestVersion")
    var AppLatestVersion: String? = null,
    @SerializedName("CardHolderId")
    var CardHolderId: Int? = null,
    @SerializedName("UserFlag")
    var UserFlag: Int? = null,
    @SerializedName("IsBleEnabledInst")
    var IsBleEnabledInst: Boolean? = null,
    @SerializedName("IsReRgister")
    var IsReRgister: Boolean? = null,
    @SerializedName("CardHolderFlags")
    var CardHolderFlags: Int? = null,
    @SerializedName("SharingInstanceIdentifier")
    var SharingInstanceIdentifier: String? = null,
    @SerializedName("HasNFCCredential")
    var HasNFCCredential: Boolean? = null,
    @SerializedName("IsAppStoreBuild")
    var IsAppStoreBuild: Boolean? = null,
    @SerializedName("IsKAAppStoreBuild")
    var IsKAAppStoreBuild: Boolean? = null,
    @SerializedName("EnterpriseID")
    var EnterpriseID: Int? = null,
    @SerializedName("EnterpriseFlag")
    var EnterpriseFlag: Int? = null,
    @SerializedName("TCIValues")
    var TCIValues: String? = null,
    @SerializedName("VirtualCard")
    var VirtualCard: String? = null,
    @SerializedName("IsPrimaryIdentity")
    var IsPrimaryIdentity: Boolean? = null,
    @SerializedName("InstitutionName")
    var InstitutionName: String? = null,
    @SerializedName("IsDormakabaSubscribed")
    var IsDormakabaSubscribed: Boolean? = null
)
