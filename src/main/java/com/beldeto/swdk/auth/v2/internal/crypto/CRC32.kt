package com.beldeto.swdk.auth.v2.internal.crypto

/**
 * The one CRC32 of the SDK stands in desfire, which imports only itself.
 */
typealias CRC32 = com.beldeto.swdk.desfire.internal.crypto.CRC32
