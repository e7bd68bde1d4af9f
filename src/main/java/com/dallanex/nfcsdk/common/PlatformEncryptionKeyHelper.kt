/*
 * Keeps an EC P-256 signing key pair in the Android Keystore under a lowercased alias, and turns
 * ECDSA signatures into raw 64-byte r||s form. The constructor loads the keystore into the shared
 * companion field and generates the key pair when the alias is missing. Later calls look up that
 * alias in the same keystore object. Both signing overloads hash with SHA-256, sign, and then
 * strip the DER wrapper. Because androidKeyStore lives in the companion, every instance reads
 * whichever keystore object was assigned last.
 */
package com.dallanex.nfcsdk.common

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.dallanex.nfcsdk.logger.NFCLogger
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.Signature
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import java.util.Date
import java.util.Locale

class PlatformEncryptionKeyHelper @Throws(
    InvalidAlgorithmParameterException::class, KeyStoreException::class,
    NoSuchProviderException::class
) constructor(keyName : String?) {

    private lateinit var keysName : String

    /**
     * These fields are shared by all instances. The shared keysName holds the alias of the most
     * recently constructed helper; each instance uses its own alias.
     */
    companion object {
        lateinit var keysName : String
        var androidKeyStore: KeyStore? = null
        var keyStoreName: String = "AndroidKeyStore"
    }

    init {
        // A null keyName throws here. Locale.ROOT keeps the alias the same on every device locale,
        // so "Card" always becomes "card".
        keysName = keyName!!.lowercase(Locale.ROOT)
        PlatformEncryptionKeyHelper.keysName = keysName
        NFCLogger.i("KeyName",keysName)

        try {
            // If getInstance throws, the shared field keeps its previous value, which may be null
            // or the keystore from an earlier instance.
            androidKeyStore = KeyStore.getInstance(keyStoreName)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        try {
            // A KeyStore must be loaded before containsAlias or getEntry can be used. The null
            // argument loads it with no input stream or password.
            androidKeyStore?.load(null)
            if (androidKeyStore != null) {
                if (!androidKeyStore!!.containsAlias(keysName)) {
                    NFCLogger.i(
                        "PlatformEncryptionKeyHelper : init :",
                        "$keysName not found in keystore,generating new."
                    )
                    // NoSuchAlgorithmException is caught below. InvalidAlgorithmParameterException
                    // and NoSuchProviderException from key generation are not caught here and
                    // leave the constructor, as its @Throws declares.
                    createKeyPair()
                }
            }
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        try {
            androidKeyStore?.aliases()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when the alias is absent or the keystore is null. If containsAlias itself
     * throws, the error is logged and the certificate lookup is still tried.
     */
    fun getPublicKey(): Key? {
        try {
            if (androidKeyStore != null) {
                if (!androidKeyStore!!.containsAlias(keysName)) {
                    return null
                }
            }
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        try {
            val cert = androidKeyStore?.getCertificate(keysName)
            val publicKey = cert?.publicKey
            return publicKey
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Unlike getPublicKey, this dereferences the keystore with !!, so a null keystore throws
     * instead of returning null. Lookup failures are swallowed and give null.
     */
    fun getPrivateKey(): Key? {
        try {
            if (!androidKeyStore!!.containsAlias(keysName)) {
                return null
            }
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        var key: Key? = null
        try {
            key = androidKeyStore!!.getKey(keysName, null)
        } catch (e: KeyStoreException) {
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: UnrecoverableKeyException) {
        }
        return key
    }
    /**
     * Returns false only when the alias is known to be absent. Otherwise it returns true after
     * attempting deleteEntry, even if that call threw. A later constructor call with the same name
     * generates a fresh pair.
     */
    fun deleteKey():Boolean{
        try {
            if (!androidKeyStore!!.containsAlias(keysName)) {
                return false
            }
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        try {
            androidKeyStore!!.deleteEntry(keysName)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        return true
    }

    fun signatureWithoutAsn(nonceData: ByteArray): ByteArray? {
        NFCLogger.i("signatureWithoutAsn", "signature with dynamic private key.")

        var pk: KeyStore.Entry? = null
        // With no entry for the alias, or no keystore, pk is null and the cast on the next line
        // throws instead of returning null.
        pk = if (androidKeyStore != null) androidKeyStore!!.getEntry(keysName, null) else null
        val s = Signature.getInstance("SHA256withECDSA")
        s.initSign((pk as KeyStore.PrivateKeyEntry).privateKey)
        s.update(nonceData)
        val signatureBytes = s.sign()
        return removeAsnHeaderFromSignature(signatureBytes)
    }

    @Throws(
        NoSuchAlgorithmException::class, InvalidKeyException::class,
        SignatureException::class
    )
    /**
     * Signs with a key supplied by the caller, and lets signing exceptions reach the caller.
     */
    fun signatureWithoutAsn(nonce: ByteArray, privateKey: PrivateKey): ByteArray? {
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(privateKey)
        signature.update(nonce)
        val signatureBytes = signature.sign()
        return removeAsnHeaderFromSignature(signatureBytes)
    }

    // Converts a DER-encoded ECDSA signature into the raw 64-byte r||s form
    private fun removeAsnHeaderFromSignature(signature: ByteArray): ByteArray? {
        NFCLogger.i("RemoveASNHeaderFromSign", "Time Details before RemoveASNHeaderFromSignature: " + System.currentTimeMillis())
        // A 64-byte input is taken to be raw r||s already and is returned unchanged.
        if (signature.size == 64) {
            return signature
        }
        val modifiedSignature = ByteArray(64)
        // In DER the layout is 0x30, total length, 0x02, rLen, then r; so index 3 holds rLen and r
        // starts at index 4.
        val rsbLength = signature[3]
        val rsb = ByteArray(32)
        val rLen = rsbLength.toInt()
        // A 33-byte r has a leading 0x00 sign byte, which is skipped by reading from index 5. A
        // 31-byte r is copied to offset 1, so it is left-padded with zero to 32 bytes.
        System.arraycopy(
            signature,
            4 + maxOf(rLen - 32, 0),
            rsb,
            maxOf(32 - rLen, 0),
            minOf(rLen, 32)
        )
        // After r comes 0x02 and then sLen, so sLen sits at index 4+rLen+1. With rLen 33, sLen is
        // at index 38 and s starts at index 39.
        val ssbLength = signature[3 + rsbLength + 2]
        val ssb = ByteArray(32)
        val sLen = ssbLength.toInt()
        System.arraycopy(
            signature,
            3 + rsbLength + 2 + 1 + maxOf(sLen - 32, 0),
            ssb,
            maxOf(32 - sLen, 0),
            minOf(sLen, 32)
        )
        System.arraycopy(rsb, 0, modifiedSignature, 0, 32)
        System.arraycopy(ssb, 0, modifiedSignature, 32, 32)
        NFCLogger.i("RemoveASNHeaderFromSign", "Time Details after RemoveASNHeaderFromSignature: " + Date())
        return modifiedSignature
    }

    @Throws(
        InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    private fun createKeyPair(){
        // Using the keystore provider stores the generated pair under the alias, so the returned
        // KeyPair is not kept.
        val kpg: KeyPairGenerator = KeyPairGenerator.getInstance("EC",keyStoreName)
        val builder: KeyGenParameterSpec.Builder =
            KeyGenParameterSpec.Builder(
                keysName, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            )
        val spec : ECGenParameterSpec = ECGenParameterSpec("secp256r1")
        val parameterSpec: KeyGenParameterSpec = builder
            .setUserAuthenticationRequired(false)
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setRandomizedEncryptionRequired(false)
            .setKeySize(256)
            .setAlgorithmParameterSpec(spec)
            .build()
        kpg.initialize(parameterSpec)
        kpg.generateKeyPair()
    }

}
