package com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto

/**
 * The SDK's relocated names for korlibs krypto (com.soywiz.korlibs.krypto:krypto-jvm, served),
 * which does the work.
 */
val AES = korlibs.crypto.AES

val Padding = korlibs.crypto.CipherPadding

val MD5 = korlibs.crypto.MD5

val SHA256 = korlibs.crypto.SHA256
