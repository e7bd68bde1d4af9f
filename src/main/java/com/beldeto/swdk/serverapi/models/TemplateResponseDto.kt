/*
 * Models one template record as decoded from upper-snake-case JSON keys with
 * kotlinx.serialization. Every field is nullable and defaults to null, so any subset of keys can
 * be decoded. The two nested enums turn the name and type strings into constants. Each constant's
 * value repeats its serial name, so code can get back the wire text without the serializer.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key that is absent from the input leaves its property null. With default Json settings, a null
 * in the input does the same.
 */
@Serializable
data class TemplateResponseDto (
    @SerialName(value = "TEMPLATE_DETAIL" )
    val templateDetail : String? = null,

    @SerialName(value = "TEMPLATE_NAME" )
    val templateName : TemplateName? = null,

    @SerialName(value = "TYPE" )
    val type : Type? = null,

    @SerialName(value = "COMPANY_KEY" )
    val companyKey : Long? = null,

    @SerialName(value = "EMAIL_SUBJECT" )
    val emailSubject : String? = null,

    @SerialName(value = "TEMPLATE_KEY" )
    val templateKey : Long? = null
) {
    /**
     * The SerialName strings, not the Kotlin constant names, are what get matched when decoding,
     * so they must stay exactly as the server writes them. With default Json settings, an unlisted
     * name makes decoding fail.
     */
    @Serializable
    enum class TemplateName(val value: String) {
        @SerialName(value = "EMAIL_ACCCOUNT_RESET_PASSWORD") EmailAcccountResetPassword("EMAIL_ACCCOUNT_RESET_PASSWORD"),
        @SerialName(value = "EMAIL_INITIAL_PASSWORD") EmailInitialPassword("EMAIL_INITIAL_PASSWORD"),
        @SerialName(value = "EMAIL_PASSWORD_WRONG_MANY_TIMES") EmailPasswordWrongManyTimes("EMAIL_PASSWORD_WRONG_MANY_TIMES"),
        @SerialName(value = "EMAIL_SECURITY_NOTIFICATION") EmailSecurityNotification("EMAIL_SECURITY_NOTIFICATION"),
        @SerialName(value = "EMAIL_TEMPLATE_DEVICE_ACTIVATION") EmailTemplateDeviceActivation("EMAIL_TEMPLATE_DEVICE_ACTIVATION"),
        @SerialName(value = "EMAIL_TEMPLATE_INVITE_EXISTING_USER") EmailTemplateInviteExistingUser("EMAIL_TEMPLATE_INVITE_EXISTING_USER"),
        @SerialName(value = "EMAIL_TEMPLATE_INVITE_NEW_USER") EmailTemplateInviteNewUser("EMAIL_TEMPLATE_INVITE_NEW_USER"),
        @SerialName(value = "EMAIL_TEMPLATE_TWO_FA_OTP") EmailTemplateTwoFaOtp("EMAIL_TEMPLATE_TWO_FA_OTP"),
        @SerialName(value = "EMAIL_TEMPLATE_WEB_PROVISIOING") EmailTemplateWebProvisioing("EMAIL_TEMPLATE_WEB_PROVISIOING"),
        @SerialName(value = "EMAIL_USER_RESET_PASSWORD") EmailUserResetPassword("EMAIL_USER_RESET_PASSWORD"),
        @SerialName(value = "LICENSE_SUMMARY") LicenseSummary("LICENSE_SUMMARY"),
        @SerialName(value = "SMS_PASSWORD_WRONG_MANY_TIMES") SmsPasswordWrongManyTimes("SMS_PASSWORD_WRONG_MANY_TIMES"),
        @SerialName(value = "SMS_SECURITY_NOTIFICATION") SmsSecurityNotification("SMS_SECURITY_NOTIFICATION"),
        @SerialName(value = "SMS_TEMPLATE_INVITE_EXISTING_USER") SmsTemplateInviteExistingUser("SMS_TEMPLATE_INVITE_EXISTING_USER"),
        @SerialName(value = "SMS_TEMPLATE_INVITE_NEW_USER") SmsTemplateInviteNewUser("SMS_TEMPLATE_INVITE_NEW_USER"),
        @SerialName(value = "SMS_TEMPLATE_REQUEST_OTP") SmsTemplateRequestOtp("SMS_TEMPLATE_REQUEST_OTP"),
        @SerialName(value = "SMS_TEMPLATE_WEB_PROVISIOING") SmsTemplateWebProvisioing("SMS_TEMPLATE_WEB_PROVISIOING"),
    }

    /**
     * Decoding matches only the three exact strings EMAIL, LICENSE and SMS.
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName(value = "EMAIL") Email("EMAIL"),
        @SerialName(value = "LICENSE") License("LICENSE"),
        @SerialName(value = "SMS") Sms("SMS"),
    }
}
