/*
 * Models an instruction template for kotlinx.serialization with uppercase JSON keys; every field
 * defaults to null, so absent keys decode without error.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstructionTemplate(

    @SerialName("CONTENT")
    val content: String? = null,

    @SerialName("SUBJECT")
    val subject: String? = null,

    @SerialName("SUBJECT_TYPE")
    val subjectType: SubjectType? = null,

    @SerialName("TYPE")
    val type: Type? = null

) {
    @Serializable
    enum class SubjectType(val value: String) {
        @SerialName("ENROLLMENT")
        Enrollment("ENROLLMENT"),

        @SerialName("ON_BOARDING")
        OnBoarding("ON_BOARDING"),

        @SerialName("WEB_PROVISIONING")
        WebProvisioning("WEB_PROVISIONING");
    }

    @Serializable
    enum class Type(val value: String) {
        @SerialName("EMAIL")
        Email("EMAIL"),

        @SerialName("SMS")
        Sms("SMS");
    }
}
