/*
 * Decodes a firmware version from raw bytes and renders it as dotted major.minor.build text; the
 * private constructor leaves parseVersion as the only way to build one.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

import kotlinx.serialization.Serializable

@Serializable
class FirmwareVersion private constructor(
    val major: Byte,
    val minor: Byte,
    val buildNumber: UShort,
) {
    val versionDescription: String
        get() = "$major.$minor.${buildNumber}"

    companion object {
        /**
         * Needs at least four bytes; for example, bytes 1, 2, 1, 2 give build 1 * 256 + 2 = 258
         * and the text "1.2.258".
         */
        fun parseVersion(data: ByteArray): FirmwareVersion =
            FirmwareVersion(
                major = data[0],
                minor = data[1],
                // Build number is big-endian in bytes 2..3
                buildNumber =
                    (data[2].toUInt() shl 8 or
                            data[3].toUByte().toString().toUInt()).toUShort(),
            )
    }
}
