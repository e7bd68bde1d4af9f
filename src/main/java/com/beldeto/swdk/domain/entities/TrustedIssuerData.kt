/*
 * Builds issuer data from a JSON object string, decoding each Base64 field into bytes through
 * property setters. The issuer data, the SWDK certificate and a list of certificate and key pairs
 * are read from fixed keys.
 */
package com.beldeto.swdk.domain.entities

import androidx.annotation.Keep
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.extension.StringExt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Keep
class TrustedIssuerData(
    jsonString: String
) : BaseEntity() {

    companion object {
        const val ISSUER_DATA_KEY = "ISSUER_DATA"
        const val SWDK_CERTIFICATE_KEY = "SWDK_CERTIFICATE"
        const val CERT_AND_KEYS_KEY = "CERT_AND_KEYS"
    }

    var issuerData: ByteArray = ByteArray(0)

    var issuerDataBase64Str: String = ""
        set(value) {
            this.issuerData = StringExt.decodeBase64(value)
            field = value
        }

    var swdkCertificate: ByteArray = ByteArray(0)

    var iSwdkCertificateBase64Str: String = ""
        set(value) {
            this.swdkCertificate = StringExt.decodeBase64(value)
            field = value
        }

    var cerAndKeyList: MutableList<CredentialKeyPair> = mutableListOf()

    init {
        // Parse the JSON string and fill the fields.
        Json.parseToJsonElement(jsonString).jsonObject.let {
            // A missing key becomes an empty string through orEmpty, which still runs the setter
            // and decodes it.
            this.issuerDataBase64Str = it[ISSUER_DATA_KEY]?.jsonPrimitive?.content.orEmpty()
            this.iSwdkCertificateBase64Str = it[SWDK_CERTIFICATE_KEY]?.jsonPrimitive?.content.orEmpty()

            // Build a key pair from each entry of the array.
            it[CERT_AND_KEYS_KEY]?.jsonArray?.forEach { pair ->
                CredentialKeyPair().apply {
                    this.iCertificateBase64Str = pair.jsonObject[CredentialKeyPair.CERTIFICATE_KEY]?.jsonPrimitive?.content.orEmpty()
                    this.iPrivateKeyBase64Str = pair.jsonObject[CredentialKeyPair.PRIVATE_KEY_KEY]?.jsonPrimitive?.content.orEmpty()
                    // The id is the hash of the two strings joined, so pairs with equal content
                    // get the same id; for example certificate "ab" with key "c" and certificate
                    // "a" with key "bc" also match.
                    this.id = (iCertificateBase64Str + iPrivateKeyBase64Str).hashCode().toString()
                }.also { part -> this.cerAndKeyList.add(part) }
            }
        }
    }
}
