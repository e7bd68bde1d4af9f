/*
 * Keeps a certificate and private key as both Base64 text and decoded bytes, filled by assigning
 * the text properties.
 */
package com.beldeto.swdk.domain.entities

import androidx.annotation.Keep
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.extension.StringExt

@Keep
class CredentialKeyPair : BaseEntity() {

    companion object {
        const val CERTIFICATE_KEY = "CERTIFICATE"
        const val PRIVATE_KEY_KEY = "KEY"
    }

    var certificate: ByteArray = ByteArray(0)

    var iCertificateBase64Str: String = ""
        set(value) {
            this.certificate = StringExt.decodeBase64(value)
            field = value
        }


    var privateKey: ByteArray = ByteArray(0)

    var iPrivateKeyBase64Str: String = ""
        set(value) {
            this.privateKey = StringExt.decodeBase64(value)
            field = value
        }
}
