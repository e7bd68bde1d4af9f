package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppEventDto(

    @SerialName("ACTION")
    val action: Action? = null,

    /**
     * Delay of the event action in Ms.
     */
    @SerialName("DELAY_ACTION_MS")
    val delayActionMs: Long? = null,

    /**
     * Duration of the event in Ms.
     */
    @SerialName("DURATION_MS")
    val durationMs: Long? = null,

    /**
     * SDK error code.
     */
    @SerialName("EXCEPTION_CODE")
    val exceptionCode: String? = null,

    /**
     * SDK error message.
     */
    @SerialName("EXCEPTION_MESSAGE")
    val exceptionMessage: String? = null,

    /**
     * Additional free properties.
     */
    @SerialName("PROPERTIES")
    @Contextual
    val properties: Any? = null,

    /**
     * SDK title key.
     */
    @SerialName("TITLE_CODE")
    val titleCode: String? = null,

    /**
     * SDK title message.
     */
    @SerialName("TITLE_MESSAGE")
    val titleMessage: String? = null,

    @SerialName("TYPE")
    val type: Type? = null,

    /**
     * SDK message key.
     */
    @SerialName("TYPE_CODE")
    val typeCode: String? = null,

    /**
     * SDK message key V2.
     */
    @SerialName("TYPE_CODE_V2")
    val typeCodeV2: String? = null,

    /**
     * SDK message.
     */
    @SerialName("TYPE_MESSAGE")
    val typeMessage: String? = null,
) {

    @Serializable
    enum class Action(val value: String) {
        @SerialName("LOGOUT_ACCOUNT")
        LogoutAccount("LOGOUT_ACCOUNT"),

        @SerialName("LOGOUT_USER")
        LogoutUser("LOGOUT_USER"),
    }

    @Serializable
    enum class Type(val value: String) {
        @SerialName("ERROR")
        Error("ERROR"),

        @SerialName("INFO")
        Info("INFO"),

        @SerialName("WARNING")
        Warning("WARNING"),
    }
}
