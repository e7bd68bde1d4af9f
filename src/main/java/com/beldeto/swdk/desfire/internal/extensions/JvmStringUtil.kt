package com.beldeto.swdk.desfire.internal.extensions

import java.nio.charset.Charset

/**
 * getAsText and getTextToBytes use windows-1252; the ASCII variants replace non-ASCII bytes and
 * characters.
 */
internal fun ByteArray.getAsText(): String = this.toString(Charset.forName("windows-1252"))
internal fun ByteArray.getAsAsciiText(): String = this.toString(Charsets.US_ASCII)
internal fun ByteArray.getAsUtf8Text(): String = this.toString(Charsets.UTF_8)

internal fun String.getAsciiTextToBytes(): ByteArray = this.toByteArray(Charsets.US_ASCII)
internal fun String.getUtf8TextToBytes(): ByteArray = this.toByteArray(Charsets.UTF_8)
internal fun String.getTextToBytes(): ByteArray = this.toByteArray(Charset.forName("windows-1252"))
