/*
 * Extension helpers for Base64 round trips between strings and UTF-8 bytes, and regex checks for
 * phone numbers, email addresses and host names. The phone checks that call trimWhiteSpace remove
 * every whitespace character before matching.
 */
package com.beldeto.swdk.infrastructure.extension

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.Base64

fun String.trimWhiteSpace(): String = """\s""".toRegex().replace(this, "")

fun String.fromBase64(): String {
    val decode = Base64.decode(this)
    return decode.decodeToString()
}

fun String.fromBase64Custom(): String {
    // A trailing "==" pair is cut before decoding, and decodeToString replaces malformed UTF-8
    // with the replacement character rather than throwing.
    val decode = if (this.endsWith("=="))
        Base64.decode(this.dropLast(2))
    else
        Base64.decode(this)
    return decode.decodeToString()
}

fun String.toBase64(): String =
    Base64.encode(this.encodeToByteArray())

fun String.isValidPhoneNumberWithCountryCode(): Boolean {
    return this.trimWhiteSpace().matches(Regex("^\\+(?:[0-9]?){1,3}[0-9]{6,14}$"))
}

fun String.isPhoneNumberHasNoCountryCode(): Boolean {
    return this.trimWhiteSpace().matches(Regex("^(?!\\+)(?:[0-9]?){6,14}$"))
}

fun String.isValidEmail(): Boolean =
    this.matches(Regex("^([a-zA-Z0-9_.+-])+\\@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$"))

fun String.isValidPhoneNumber(): Boolean =
    this.matches(Regex("^(\\+\\d{1,3})?\\s*(\\d{3})[-.\\s]*(\\d{3})[-.\\s]*(\\d{3,4})\$"))

/**
 * Lowercase only, with two or more labels of 1 to 63 characters and no hyphen at either end:
 * "api.example.com" passes and "Example.com" fails.
 */
fun String.isValidHostName(): Boolean =
    this.matches(Regex("""^(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\.)+[a-z0-9][a-z0-9-]{0,61}[a-z0-9]$"""))
