/*
 * Tests strings for hex digits and converts between Base64 text and bytes through the Base64
 * object.
 */
package com.beldeto.swdk.desfire.internal.extensions

import com.beldeto.swdk.desfire.internal.crypto.Base64

/**
 * False for null and for the empty string, since the pattern needs one digit.
 */
internal fun String?.isHexStr() = this != null && this.matches(Regex("^[0-9a-fA-F]+$"))

fun String.fromBase64(ignoreSpaces: Boolean = false): ByteArray = if (ignoreSpaces) Base64.decodeIgnoringSpaces(this) else Base64.decode(this)
fun String.fromBase64IgnoreSpaces(): ByteArray = Base64.decode(this.replace(" ", "").replace("\n", "").replace("\r", ""))

fun ByteArray.toBase64(): String = Base64.encode(this)
val ByteArray.base64: String get() = Base64.encode(this)
