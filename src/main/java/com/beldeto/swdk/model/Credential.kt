/*
 * Holds one credential record as mutable fields. Gson reads the two time fields from the JSON keys
 * ExpireTimeTicks and EffectiveTimeTicks; the other fields carry no name annotation.
 */
package com.beldeto.swdk.model

import com.google.gson.annotations.SerializedName

/**
 * Only id must be given. autoAuthenticateChangeable defaults to true, isSenSorConnected defaults
 * to false, and every other field defaults to null.
 */
class Credential(
    var id: String,
    var username: String? = null,
    var identitySystemName: String? = null,
    var contactEmail: String? = null,
    var userIdentifier: String? = null,
    var organizationName: String? = null,
    var lastUseTimeTicks: Long? = null,
    @SerializedName("ExpireTimeTicks") var expireTime: Long? = null,
    @SerializedName("EffectiveTimeTicks") var effectiveTime: Long? = null,
    var autoAuthenticate: String? = null,
    var autoAuthenticateChangeable: Boolean = true,
    var frontImagePath: String? = null,
    var backImagePath: String? = null,
    var licenseStatus: Int? = null,
    var isSenSorConnected: Boolean = false,
    var connectedSensorName: String? = null,
    var licenseAgreementKey: Long? = null,
    var agreement: String? = null,
    var typeAgreement: String? = null,
    var cardNumber: Long? = null,
    var setting: CredentialSetting? = null
)
