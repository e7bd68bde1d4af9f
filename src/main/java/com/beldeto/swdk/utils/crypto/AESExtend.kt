package com.beldeto.swdk.utils.crypto

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.UByteExt.Companion.asUint
import com.beldeto.swdk.utils.logs.Log

class AESExtend {
    companion object {
        // Shifts the whole array left by one bit; the top bit is dropped
        private fun rol(b: ByteArray): ByteArray {
            val r = ByteArray(b.size)
            var carry = 0.toByte()
            for (i in b.size - 1 downTo 0) {
                val ub = b[i].toUByte().asUint()
                val result = (ub shl 1).toUShort()
                r[i] = (result.toByte() + carry).toByte()
                carry = (result.toInt() and 0xFF00 shr 8).toByte()
            }
            return r
        }

        fun encryptAesCMAC(
            key: ByteArray,
            data: ByteArray,
        ): ByteArray {
            var finalData = data.copyOf()
            // start generating 1st sub key, L is the encryption of a zero block
            var L: ByteArray = AES.encryptAesCbc(
                ByteArray(16),
                key,
                ByteArray(16),
                padding = Padding.NoPadding
            )

            var fSubKey: ByteArray? = rol(L)

            //if the MSB of L is 1, you have to XOR with this value (const_Rb)
            if (L[0].toInt() and 0x7F.inv() == (0x80).toByte().toInt() && fSubKey != null) {
                fSubKey[15] = (fSubKey[15].toInt() xor 0x87.toByte().toInt()).toByte()
            }

            // generating 2nd sub key
            if (fSubKey != null) {
                L = fSubKey
                fSubKey = rol(L)
                // if the MSB of L is 1, you have to XOR with this value (const_Rb)
                if (L[0].toInt() and 0x7F.inv() == (0x80).toByte().toInt() && fSubKey != null) {
                    fSubKey[15] = (fSubKey[15].toInt() xor 0x87.toByte().toInt()).toByte()
                }
            }
            // finish generating 2nd sub key
            val encResult = ByteArray(16)
            if (fSubKey != null && L != null) {
                if (finalData.isNotEmpty() && finalData.size % 16 == 0) {
                    // XOR last block with 1st sub key
                    for (i in L.indices) {
                        finalData[finalData.size - 16 + i] =
                            (finalData[finalData.size - 16 + i].toInt() xor L[i].toInt()).toByte()
                    }
                } else {
                    // padding: 0x80 first, 0x00 for the rest
                    val paddingData = ByteArray(16 - finalData.size % 16)
                    paddingData[0] = 0x80.toByte()
                    // data with padding
                    finalData = finalData.plus(paddingData)
                    Log.v(this,
                        "===finaldata size ====: ${finalData.size}====${
                            finalData.toHexString()}===")

                    // XOR last block with 2nd sub key
                    for (i in fSubKey.indices) {
                        finalData[finalData.size - 16 + i] =
                            (finalData[finalData.size - 16 + i].toInt() xor fSubKey[i].toInt()).toByte()
                    }
                }
                val encrpt = AES.encryptAesCbc(
                    finalData,
                    key,
                    ByteArray(16),
                    padding = Padding.NoPadding
                )
                Log.v(this,"===encResult : ${encrpt.toHexString()}===")
                encrpt.copyInto(destination = encResult, startIndex = encrpt.size - 16, endIndex = encrpt.size - 16 + 16)
            }
            return encResult
        }
    }
}
