/*
 * Request body for a message template, serialized with kotlinx.serialization. Every field is
 * nullable and defaults to null, so a JSON object without any of these keys still decodes. Under
 * the default Json settings, fields left at null are also omitted when encoding. The two nested
 * enums turn into plain strings on the wire, by way of their @SerialName values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateRequestDto(
    @SerialName("TEMPLATE_DETAIL")
    val templateDetail: String? = null,
    @SerialName("TEMPLATE_NAME")
    val templateName: TemplateName? = null,
    @SerialName("TYPE")
    val type: Type? = null,
    @SerialName("EMAIL_SUBJECT")
    val emailSubject: String? = null
){
        @Serializable
    enum class TemplateName(val value: String) {
        /**
         * Serial names must match the server's strings character for character, so keep their
         * spelling exactly as written here.
         */
        @SerialName("EMAIL_ACCCOUNT_RESET_PASSWORD")
        EmailAcccountResetPassword("EMAIL_ACCCOUNT_RESET_PASSWORD"),

        @SerialName("EMAIL_INITIAL_PASSWORD")
        EmailInitialPassword("EMAIL_INITIAL_PASSWORD"),

        @SerialName("EMAIL_PASSWORD_WRONG_MANY_TIMES")
        EmailPasswordWrongManyTimes("EMAIL_PASSWORD_WRONG_MANY_TIMES"),

        @SerialName("EMAIL_SECURITY_NOTIFICATION")
        EmailSecurityNotification("EMAIL_SECURITY_NOTIFICATION"),

        @SerialName("EMAIL_TEMPLATE_DEVICE_ACTIVATION")
        EmailTemplateDeviceActivation("EMAIL_TEMPLATE_DEVICE_ACTIVATION"),

        @SerialName("EMAIL_TEMPLATE_INVITE_EXISTING_USER")
        EmailTemplateInviteExistingUser("EMAIL_TEMPLATE_INVITE_EXISTING_USER"),

        @SerialName("EMAIL_TEMPLATE_INVITE_NEW_USER")
        EmailTemplateInviteNewUser("EMAIL_TEMPLATE_INVITE_NEW_USER"),

        @SerialName("EMAIL_TEMPLATE_TWO_FA_OTP")
        EmailTemplateTwoFaOtp("EMAIL_TEMPLATE_TWO_FA_OTP"),

        @SerialName("EMAIL_TEMPLATE_WEB_PROVISIOING")
        EmailTemplateWebProvisioing("EMAIL_TEMPLATE_WEB_PROVISIOING"),

        @SerialName("EMAIL_USER_RESET_PASSWORD")
        EmailUserResetPassword("EMAIL_USER_RESET_PASSWORD"),

        @SerialName("LICENSE_SUMMARY")
        LicenseSummary("LICENSE_SUMMARY"),

        @SerialName("SMS_PASSWORD_WRONG_MANY_TIMES")
        SmsPasswordWrongManyTimes("SMS_PASSWORD_WRONG_MANY_TIMES"),

        @SerialName("SMS_SECURITY_NOTIFICATION")
        SmsSecurityNotification("SMS_SECURITY_NOTIFICATION"),

        @SerialName("SMS_TEMPLATE_INVITE_EXISTING_USER")
        SmsTemplateInviteExistingUser("SMS_TEMPLATE_INVITE_EXISTING_USER"),

        @SerialName("SMS_TEMPLATE_INVITE_NEW_USER")
        SmsTemplateInviteNewUser("SMS_TEMPLATE_INVITE_NEW_USER"),

        @SerialName("SMS_TEMPLATE_REQUEST_OTP")
        SmsTemplateRequestOtp("SMS_TEMPLATE_REQUEST_OTP"),

        @SerialName("SMS_TEMPLATE_WEB_PROVISIOING")
        SmsTemplateWebProvisioing("SMS_TEMPLATE_WEB_PROVISIOING");
    }

    @Serializable
    enum class Type(val value: String) {
        @SerialName("EMAIL")
        Email("EMAIL"),

        @SerialName("LICENSE")
        License("LICENSE"),

        @SerialName("SMS")
        Sms("SMS");
    }
}
