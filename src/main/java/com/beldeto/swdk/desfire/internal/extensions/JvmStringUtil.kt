/*
 * Converts between bytes and text in three charsets: windows-1252 for the asText and textToBytes
 * pair, and US-ASCII and UTF-8 for the named ones.
 */
package com.beldeto.swdk.desfire.internal.extensions

import java.nio.charset.Charset

internal val ByteArray.asText : String get() = this.toString(Charset.forName("windows-1252"))
internal val ByteArray.asAsciiText : String get() = this.toString(Charsets.US_ASCII)
internal val ByteArray.asUtf8Text : String get() = this.toString(Charsets.UTF_8)

internal val String.asciiTextToBytes : ByteArray get() = this.toByteArray(Charsets.US_ASCII)
internal val String.utf8TextToBytes : ByteArray get() = this.toByteArray(Charsets.UTF_8)
internal val String.textToBytes : ByteArray get() = this.toByteArray(Charset.forName("windows-1252"))
