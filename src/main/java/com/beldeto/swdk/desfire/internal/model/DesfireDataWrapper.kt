/*
 * Bundles a credential's application ID, AES keys and files, built by the companion factories from
 * either raw bytes or hex and Base64 strings; key and file lookups by number return the first
 * match or null.
 */
package com.beldeto.swdk.desfire.internal.model

import com.beldeto.swdk.desfire.internal.extensions.fromBase64
import com.beldeto.swdk.desfire.internal.extensions.hexString

class DesfireDataWrapper(
    val credentialId: Long,
    val aid: ByteArray,
    private val keys: Array<AESKey>,
    private val files: Array<File>,
    val enableAuthAuthenticate: Boolean
) {
    companion object {
        /**
         * The server variant uses credential ID -1; a null aid becomes an empty array, and a null
         * key yields no keys.
         */
        fun server(aid: ByteArray? = null, key: Pair<Int, ByteArray>?) = DesfireDataWrapper(
            -1,
            aid ?: byteArrayOf(),
            key?.let { arrayOf(AESKey(it.first.toByte(), it.second)) } ?: arrayOf(),
            arrayOf(),
            true,
        )

        fun single(
            credentialId: Long = 0,
            aid: String,
            keys: List<Pair<Int, String>>,
            files: List<Pair<Int, String>> = listOf(),
            enableAutoAuthenticate: Boolean = true
        ) =
            DesfireDataWrapper(
                credentialId,
                aid.replace(" ", "").chunked(2).map { it.uppercase().toInt(16).toByte() }
                    .toByteArray(),
                keys.mapNotNull { key ->
                    key.takeIf { it.second.isNotEmpty() }?.let {
                        AESKey(
                            it.first.toByte(),
                            it.second.replace(" ", "").chunked(2)
                                .map { it.uppercase().toInt(16).toByte() }.toByteArray()
                        )
                    }
                }.toTypedArray(),
                files.map { File(it.first.toByte(), it.second.fromBase64()) }.toTypedArray(),
                enableAutoAuthenticate,
            )
    }

    internal fun getFile(id: Byte): File? {
        return files.find { it.id == id }
    }

    internal fun getKey(id: Byte): AESKey? {
        return keys.find { it.id == id }
    }

    override fun toString(): String {
        return "credId: $credentialId, aid=${aid.hexString()}, keys=[${
            keys.joinToString(", ")
        }]"
    }
}
