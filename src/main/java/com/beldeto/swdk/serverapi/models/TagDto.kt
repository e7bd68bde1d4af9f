/*
 * Maps a tag record to JSON through kotlinx.serialization, binding each property to an
 * upper-snake-case key. All properties are nullable and default to null, so a payload lacking any
 * key still decodes.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TagDto(
    @SerialName("TAG_DESCRIPTION")
    public val tagDescription: String? = null,
    @SerialName("TAG_NAME")
    public val tagName: String? = null,
    @SerialName("TAG_OBJECT")
    public val tagObject: TagObject? = null,
    @SerialName("COMPANY_KEY")
    public val companyKey: Long? = null,
    @SerialName("TAG_KEY")
    public val tagKey: Long? = null,
    @SerialName("TAG_TOTAL_RELATED_INSTANCES")
    public val tagTotalRelatedInstances: Long? = null,
) {
    @Serializable
    public enum class TagObject(
        public val `value`: String,
    ) {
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
        /**
         * An unlisted TAG_OBJECT string fails decoding unless the Json instance coerces input
         * values.
         */
        @SerialName("WALLET_SETTING")
        WalletSetting("WALLET_SETTING"),
    }
}
