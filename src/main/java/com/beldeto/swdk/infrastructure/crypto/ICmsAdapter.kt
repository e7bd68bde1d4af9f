/*
 * Declares the crypto adapter contract for PKCS#12 key and certificate extraction, signing, key
 * decryption, certificate checks and PKCS#7 encryption and decryption. It also declares two
 * suspend calls that work with Ktor server responses.
 */
package com.beldeto.swdk.infrastructure.crypto

import com.beldeto.swdk.infrastructure.base.IInfraBase

import io.ktor.client.statement.HttpResponse

import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

interface ICmsAdapter: IInfraBase {
    fun initData(data: ByteArray)
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, UnrecoverableKeyException::class, CertificateException::class)
    fun getClientKeyPemData(p12Cert: ByteArray, password: String): ByteArray?
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun getClientCertData(p12Cert: ByteArray, password: String): ByteArray?
    fun getSignedData(encryptedData: ByteArray): ByteArray

    fun getDecryptKey(encryptedKey: ByteArray): ByteArray
    /**
     * Boolean? allows a third result, null, beside true and false.
     */
    fun verifySelfCert(): Boolean?
    fun verifyOtherCert(certAsBytes: ByteArray): Boolean?
    suspend fun getServerData(url: String): Pair<String?, HttpResponse?>
    /**
     * Like getServerData, this suspends, so it must be called from a coroutine, and its result may
     * be null.
     */
    suspend fun getServerRootCert(url: String): String?
    fun encryptPkcs7(data: ByteArray, publicCert: ByteArray): ByteArray
    fun decryptPkcs7(encryptData: ByteArray, privateKey: ByteArray): ByteArray
}
