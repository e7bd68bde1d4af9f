/*
 * Lists credential types, each paired with the integer written on the wire.
 * CredentialTypeSerializer maps entries by valueEnum, not by ordinal.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = CredentialTypeSerializer::class)
enum class CredentialType(val valueEnum: Int) {
    /**
     * Declared first, so the serializer's fallback checks see this entry as the first entry, not
     * the last.
     */
    CDT_UNKNOWN(65535),

    CDT_LF(1),

    CDT_LF_FSK(2),

    CDT_LF_FSK_FARPOINTE2(3),

    CDT_LF_ASK_CASI(4),

    CDT_LF_PSK(5),

    CDT_HF(6),

    CDT_HF_CSN(7),

    CDT_HF_DESFIRE(8),

    CDT_HF_ICLASS(9),

    CDT_HF_VAS(10),

    CDT_WALLET_WIEGAND(11),

    CDT_WALLET_LF(12),

    CDT_PASSTHOUGH(13),

    CDT_KEYPAD(14),

    CDT_HF_PIV_CCURE(15),

    CDT_WALLET_WIEGAND_CDN(16),

    CDT_HF_DESFIRE_HCE(17),

    CDT_HF_DESFIRE_APPLE_ACCESS(18),

    CDT_HF_ISO15693_CSN(19),

    CDT_HF_PIV_FASCN(20)
}
