/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore, generating the
 * pair the first time an alias is used. Construction loads the keystore and then builds a shared
 * RSA/ECB/PKCS1 cipher. Building the cipher already creates the pair for the SDK's fixed alias.
 * Encryption uses the public key from the alias's certificate and Base64-encodes the result.
 * Decryption Base64-decodes and uses the private key. Both re-initialize the one shared cipher on
 * every call, so calls on the same instance share its state. When Config reports the keystore as
 * unsupported, both return their input unchanged; failures are logged and become null.
 */
package com.elririx.claysdk.internal.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.elririx.claysdk.internal.ClaySDKLog
import com.elririx.claysdk.internal.Config
import io.sentry.android.core.SentryLogcatAdapter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.InvalidKeyException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal

class ClayKeystoreWrapper : IClayKeystoreWrapper {
    /**
     * Declared before cipher because property initializers run in order, and initCipher reaches
     * this keystore through getKeyForAlias.
     */
    override val keystore: KeyStore? = initKeystore()
    /**
     * A var, so encrypt can create the cipher later if initialization left it null.
     */
    override var cipher: Cipher? = initCipher(keystore)

    /**
     * Returns the input unchanged when the keystore is unsupported, and null when no key can be
     * had for the alias or on any other failure.
     */
    override fun encrypt(input: String?, alias: String?): String? {
        // Starts as the input, so the unsupported-keystore path returns it as is.
        var encryptedResult : String? = input
        if(Config.Keystore.isSupported()) {
            try {
                // The returned "key" is the alias string itself, used below as the keystore lookup
                // name.
                val key = getKeyForAlias(alias)

                if (key == null) {
                    SentryLogcatAdapter.e(
                        javaClass.simpleName,
                        "Could not get/create key for alias com.elririx.sdk.privatekey"
                    )
                    return null
                }
                if (cipher == null) {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                }
                cipher?.init(Cipher.ENCRYPT_MODE, keystore?.getCertificate(key)?.publicKey)
                val outputStream = ByteArrayOutputStream()
                // Closing the stream finishes the cipher and flushes the final block, so the bytes
                // must be read only after close.
                val cipherOutputStream = CipherOutputStream(outputStream, cipher)
                cipherOutputStream.write(input?.toByteArray(StandardCharsets.UTF_8))
                cipherOutputStream.close()
                val vals = outputStream.toByteArray()
                // Base64.DEFAULT adds line breaks; decrypt decodes with the same flag, so the two
                // match.
                encryptedResult = Base64.encodeToString(vals, Base64.DEFAULT)

            } catch (e: Exception) {
                ClaySDKLog.logError(TAG, e)
                encryptedResult = null
            }
        }

        return encryptedResult
    }

    override fun decrypt(input: String?, alias: String?): String? {
        var decryptedResult: String? = input
        if (Config.Keystore.isSupported()) {
            try {
                val key = getKeyForAlias(alias)

                if (key == null) {
                    SentryLogcatAdapter.e(
                        TAG,
                        "Could not get/create key for alias $alias"
                    )
                    return null
                }
                // Android Keystore entries take no password, hence the null.
                val privateKey: PrivateKey? =
                    keystore?.getKey(alias, null) as PrivateKey?
                cipher?.init(Cipher.DECRYPT_MODE, privateKey)
                val cipherInputStream = CipherInputStream(
                    ByteArrayInputStream(Base64.decode(input, Base64.DEFAULT)), cipher
                )
                // Reads one byte at a time until read() returns -1, collects the bytes in a list,
                // then copies them into an array for UTF-8 decoding.
                val values = ArrayList<Byte>()
                var nextByte: Int
                while (cipherInputStream.read().also { nextByte = it } != -1) {
                    values.add(nextByte.toByte())
                }
                val bytes = ByteArray(values.size)
                for (i in bytes.indices) {
                    bytes[i] = values[i]
                }
                decryptedResult = String(bytes, 0, bytes.size, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                ClaySDKLog.logError(TAG, e)
                decryptedResult = null
            }
        }
        return decryptedResult
    }

    // Generates an RSA key pair under the alias when the keystore doesn't hold it yet.
    private fun getKeyForAlias(alias: String?): String? {
        var keyPairAlias = alias

        if (alias == null) {
            return null
        }

        // When keystore is null, containsAlias yields null rather than false, so no pair is
        // generated and the alias is still returned.
        try {
            if (keystore?.containsAlias(alias) == false) {
                val start = Calendar.getInstance()
                val end = Calendar.getInstance()
                // The certificate is valid from now until fifty years from now.
                end.add(Calendar.YEAR, 50)
                // Padding and block mode match the cipher's "RSA/ECB/PKCS1Padding" transformation,
                // because the keystore only permits the modes authorized here.
                val spec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setCertificateSubject(X500Principal("CN=Sample Holdings B.V., O=Android Authority, C=NL"))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setKeyValidityStart(start.time)
                    .setKeyValidityEnd(end.time)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .build()
                // With the "AndroidKeyStore" provider, the pair is stored under the alias. The
                // returned pair is not kept, since later calls look it up by alias.
                val kpGenerator = KeyPairGenerator.getInstance(
                    Config.getKeyAlgorithmRSA(),
                    "AndroidKeyStore"
                )
                kpGenerator.initialize(spec)
                kpGenerator.generateKeyPair()
            }
        } catch (e: Exception) {
            ClaySDKLog.logError(TAG, e)
            keyPairAlias = null
        }

        return keyPairAlias
    }

    /**
     * Runs during construction. It generates the fixed alias's pair on first run and initializes
     * for decryption, though encrypt and decrypt re-initialize it anyway. Any exception leaves the
     * result null.
     */
    private fun initCipher(keyStore: KeyStore?): Cipher? {
        var cipher : Cipher? = null
        try {
            val instance = Cipher.getInstance("RSA/ECB/PKCS1Padding")

            val key = this.getKeyForAlias("com.elririx.sdk.privatekey")
            val pri = keyStore?.getKey(key, null) as PrivateKey?
            instance.init(Cipher.DECRYPT_MODE, pri)
            cipher = instance
        } catch (e: NoSuchAlgorithmException) {
            SentryLogcatAdapter.e(TAG, "Error when obtaining a cipher >> " + e.localizedMessage)
        } catch (e: NoSuchPaddingException) {
            SentryLogcatAdapter.e(TAG, "Error when obtaining a cipher >> " + e.localizedMessage)
        } catch(i: InvalidKeyException) {
            SentryLogcatAdapter.e(TAG, "Invalid Key Exception")
        } catch(i: KeyStoreException) {
            SentryLogcatAdapter.e(TAG, "KeyStoreException")
        } catch(i: UnrecoverableEntryException) {
            SentryLogcatAdapter.e(TAG, "UnrecoverableEntryException")
        } catch(n: NullPointerException) {
            SentryLogcatAdapter.e(TAG, "NullPointerException")
        } catch(e : Exception) {
            SentryLogcatAdapter.e(TAG, e.javaClass.simpleName)
        }
        return cipher;
    }

    private fun initKeystore(): KeyStore? {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The Android Keystore is loaded with no stream or password. On failure null is
            // returned, and every later ?. call on the keystore does nothing.
            keyStore.load(null, null)
            return keyStore
        } catch (e: KeyStoreException) {
            ClaySDKLog.logError("Error", e)
        } catch (e: CertificateException) {
            ClaySDKLog.logError("Error", e)
        } catch (e: NoSuchAlgorithmException) {
            ClaySDKLog.logError("Error", e)
        } catch (e: IOException) {
            ClaySDKLog.logError("Error", e)
        }
        return null
    }

    companion object {
        private const val TAG = "ClayKeystoreWrapper"
    }
}
