/*
 * Forwards encoding names to korlibs krypto so SDK code can import them from this package; every
 * function here only delegates.
 */
package com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding

import korlibs.crypto.encoding.fromBase64 as kryptoFromBase64
import korlibs.crypto.encoding.fromBase64IgnoreSpaces as kryptoFromBase64IgnoreSpaces
import korlibs.crypto.encoding.fromHex as kryptoFromHex
import korlibs.crypto.encoding.shex as kryptoShex
import korlibs.crypto.encoding.toBase64 as kryptoToBase64

/**
 * The SDK's relocated names for korlibs krypto's encodings (krypto-jvm, served), which do the work.
 */
val ASCII = korlibs.crypto.encoding.ASCII

val Base64 = korlibs.crypto.encoding.Base64

/**
 * The krypto-prefixed import aliases keep each wrapper from calling itself under its own name.
 */
fun String.fromBase64(): ByteArray = kryptoFromBase64()

fun String.fromBase64IgnoreSpaces(): ByteArray = kryptoFromBase64IgnoreSpaces()

fun ByteArray.toBase64(): String = kryptoToBase64()

fun String.fromHex(): ByteArray = kryptoFromHex()

val Int.shex: String get() = kryptoShex
