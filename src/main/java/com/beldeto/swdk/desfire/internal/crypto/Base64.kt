/*
 * Wraps the JDK's basic Base64 codec. decode throws IllegalArgumentException on any character
 * outside the alphabet, so decodeIgnoringSpaces first strips all whitespace, such as line breaks.
 */
package com.beldeto.swdk.desfire.internal.crypto

/**
 * Standard Base64 (RFC 4648) with padding.
 */
internal object Base64 {
    fun encode(data: ByteArray): String = java.util.Base64.getEncoder().encodeToString(data)

    fun decode(data: String): ByteArray = java.util.Base64.getDecoder().decode(data)

    fun decodeIgnoringSpaces(data: String): ByteArray = decode(data.filterNot { it.isWhitespace() })
}
