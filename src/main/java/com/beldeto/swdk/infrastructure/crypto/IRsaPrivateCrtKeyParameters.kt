/*
 * Contract for loading private key parameters from encoded bytes; parsing may throw IOException.
 */
package com.beldeto.swdk.infrastructure.crypto

import java.io.IOException

interface IRsaPrivateCrtKeyParameters {
    @Throws(IOException::class)
    fun initData(data: ByteArray)
}
