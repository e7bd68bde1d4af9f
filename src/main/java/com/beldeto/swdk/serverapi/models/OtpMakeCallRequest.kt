/*
 * Holds a request body of eight optional fields, which kotlinx.serialization maps to the
 * upper-case JSON keys given in each @SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so callers set only the fields they need. Whether null fields
 * appear in the JSON depends on the settings of the Json instance that encodes this object.
 */
@Serializable
data class OtpMakeCallRequest(
    @SerialName("USERNAME") val username : String? = null,
    @SerialName("U_D_I_D") val uDID : String? = null,
    @SerialName("VERSION") val version : String? = null,
    @SerialName("APP_PACKAGE_NAME") val appPackageName : String? = null,
    @SerialName("CAPTCHA_CODE") val captchaCode : String? = null,
    @SerialName("CAPTCHA_KEY") val captchaKey : Long? = null,
    @SerialName("PROCESS_TYPE") val processType : String? = null,
    @SerialName("REGISTRATION_KEY") val registrationKey : Long? = null,
)
