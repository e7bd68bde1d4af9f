/*
 * Defines a serializable tag payload whose properties map to upper-snake-case JSON keys, with a
 * nested enum listing the object kinds a tag can belong to.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload missing any of these keys still
 * decodes.
 */
@Serializable
data class TagRequestDto(
    @SerialName("TAG_DESCRIPTION")
    val tagDescription: String? = null,
    @SerialName("TAG_NAME")
    val tagName: String? = null,
    @SerialName("TAG_OBJECT")
    val tagObject: TagObject? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("TAG_KEY")
    val tagKey: Long? = null,
    @SerialName("TAG_TOTAL_RELATED_INSTANCES")
    val tagTotalRelatedInstances: Long? = null,
) {
    /**
     * Each constant's SerialName sets its JSON form, and value repeats that same string for code
     * that needs it without the serializer.
     */
    @Serializable
    enum class TagObject(val value: String) {
        @SerialName("ACCESS_RULE")
        AccessRule("ACCESS_RULE"),
        @SerialName("API_TOKEN")
        ApiToken("API_TOKEN"),
        @SerialName("CONF_TEMPLATE")
        ConfTemplate("CONF_TEMPLATE"),
        @SerialName("CREDENTIAL")
        Credential("CREDENTIAL"),
        @SerialName("PERSON")
        Person("PERSON"),
        @SerialName("READER")
        Reader("READER"),
        @SerialName("VISUAL_TEMPLATE")
        VisualTemplate("VISUAL_TEMPLATE"),
        @SerialName("WALLET_SETTING")
        WalletSetting("WALLET_SETTING")
    }
}
