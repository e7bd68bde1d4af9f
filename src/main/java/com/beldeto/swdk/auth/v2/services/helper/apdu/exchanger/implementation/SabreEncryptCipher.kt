/*
 * Runs an AES channel from a key, an encryption IV and a challenge supplied by setInitValue, which
 * must be called before encryptData or decryptData because both dereference key and eIV with !!.
 * encryptData uses AES-CBC with PKCS7 padding and keeps the last ciphertext block in dIV, which
 * decryptData then uses as its IV. On the first encryption after each setInitValue call, the
 * challenge is decrypted with AES-ECB and put in front of the ciphertext, and the established flag
 * is set.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding

class SabreEncryptCipher {
    var eIV: ByteArray? =null
    var dIV: ByteArray? =null
    var sabreChallenge: ByteArray? =null
    var key: ByteArray? =null
    var isInitValue: Boolean = false
    var established: Boolean = false

    private var iLogService: ILogService? = null

    fun initLogger(logService: ILogService) {
        iLogService =logService
    }

    /**
     * Resets established so that the next encryptData call decrypts the new challenge and prefixes
     * it again; dIV is left unchanged.
     */
    fun setInitValue(initKey: ByteArray?, initIV: ByteArray?, initChallenge: ByteArray?) {
        established = false
        key = initKey
        eIV = initIV
        sabreChallenge = initChallenge
        isInitValue = true
    }

    fun setEncryptIV(data: ByteArray?) {
        eIV = data
    }

    fun setChallenge(data: ByteArray?) {
        sabreChallenge = data
    }

    fun encryptData(data: ByteArray?): ByteArray? {
        iLogService?.logMessage(this, "==encrypt data ====iv ${this.dIV?.toHexStr()}")
        iLogService?.logMessage(this, "==encrypt data ====challenge size ${sabreChallenge?.size}")
        iLogService?.logMessage(this, "==encrypt data ====data size ${data?.size}")

        // A null input skips encryption and the whole method returns null.
        var encryptArray = data?.let { it1 ->
            AES.encryptAesCbc(it1, this.key!!,
                this.eIV!!, Padding.PKCS7Padding
            )
        }
        encryptArray?.let {
            iLogService?.logMessage(this, "testscrypt1 ==== "+it.toHexStr())
            // the last cipher block becomes the IV for decryption
            this.dIV = ByteArray(16)
            // PKCS7 output is always at least 16 bytes, so the copy is in range; for example, 20
            // input bytes give 32 cipher bytes and dIV becomes bytes 16 to 31.
            System.arraycopy(it, it.size - 16, this.dIV, 0, 16)
        }

        // Only the first successful encryption per setInitValue call takes this path; later calls
        // return the bare ciphertext.
        if (encryptArray != null && !established) {
            //decrypt challenge
            sabreChallenge = AES.decryptAesEcb(sabreChallenge!!,this. key!!, Padding.NoPadding)
            iLogService?.logMessage(this, "final IOS testscrypt2====== size ${sabreChallenge?.size}")
            established = true
            // For example, a 16-byte challenge and 32 bytes of ciphertext give a 48-byte result.
            encryptArray = sabreChallenge!! + encryptArray
        }

        return encryptArray
    }

    fun decryptData(data: ByteArray?): ByteArray? {
        // Before any encryption dIV is null, so decryption falls back to the encryption IV.
        var iv = this.dIV
        if (iv == null) {
            iv = eIV
        }
        return AES.decryptAesCbc(
            data!!,
            this.key!!, iv!!, Padding.PKCS7Padding
        )
    }
}
