/*
 * Holds the fields of a SAML redirect URL request for kotlinx.serialization. Each property is
 * nullable and defaults to null, so a caller sets only the values it has.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SAMLRedirectURLRequestDto(
    @SerialName("TYPE")
    val type: String? = null,
    @SerialName("USERNAME")
    val username: String? = null,
    @SerialName("U_D_I_D")
    val uDID: String? = null,
    @SerialName("ACTIVATION_CODE")
    val activationCode: String? = null,
    @SerialName("APP_PACKAGE_NAME")
    val appPackageName: String? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("EXTRA_RELAY_STATE")
    val extraRelayState: String? = null,
    @SerialName("IS_ACTIVATED_ACCOUNT")
    val isActivatedAccount: Boolean? = null,
    @SerialName("IS_ACTIVATED_DEVICE")
    val isActivatedDevice: Boolean? = null,
    @SerialName("IS_GET_LOCATION")
    val isGetLocation: Boolean? = null,
    @SerialName("IS_LOGIN_ACCOUNT")
    val isLoginAccount: Boolean? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("SUPPORT_REDIRECT_APP_SCHEMA")
    val supportRedirectAppSchema: Boolean? = null,
    @SerialName("SWDK_UUID")
    val swdkUuid: String? = null,
    @SerialName("VERSION")
    val version: String? = null
)
