package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a credential format bit mask.
 *
 * @property maskDetail Mask detail value as a string
 * @property maskOrder Order in which the mask should be applied
 * @property maskType Type of mask
 * @property credentialFormatBitMaskKey Credential format bit mask key
 */
@Serializable
public data class CredentialFormatBitMaskDto(
    @SerialName("MASK_DETAIL")
    public val maskDetail: String? = null,
    @SerialName("MASK_ORDER")
    public val maskOrder: Int? = null,
    @SerialName("MASK_TYPE")
    public val maskType: MaskType? = null,
    @SerialName("CREDENTIAL_FORMAT_BIT_MASK_KEY")
    public val credentialFormatBitMaskKey: Long? = null,
) {
    /**
     * Enumeration for mask types.
     */
    @Serializable
    public enum class MaskType(public val value: String) {
        /**
         * The SerialName is the string read from and written to JSON, and value repeats it
         * separately, so renaming one without the other breaks the match. With default Json
         * settings, an unlisted name fails decoding.
         */
        @SerialName("CRC")
        Crc("CRC"),

        @SerialName("DATA_BITS_MASK")
        DataBitsMask("DATA_BITS_MASK"),

        @SerialName("EVEN")
        Even("EVEN"),

        @SerialName("ODD")
        Odd("ODD"),

        @SerialName("PARITY_MASK")
        ParityMask("PARITY_MASK"),
    }
}
