package com.dallanex.nfcsdk.common

import com.dallanex.nfcsdk.gattypes.GATTTypeData
import com.dallanex.nfcsdk.gattypes.GATTTypes
import com.dallanex.nfcsdk.models.KencKmac
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.macs.CMac
import org.bouncycastle.crypto.params.KeyParameter

/**
 * TLV packets and the P-256 / AES crypto of the NFC card protocol. Public keys travel as
 * uncompressed points (04 || X || Y, 65 bytes) and signatures as r || s (64 bytes).
 */
object TlvHelper {
    /** DER header of an X.509 P-256 public key, put before a 65-byte uncompressed point. */
    private val P256_PUBLIC_KEY_HEADER = NfcUtils.hexStringToByteArray("3059301306072a8648ce3d020106082a8648ce3d030107034200")

    /** Salt whose encryption under the session key gives the IV of the returned packet. */
    @JvmField
    val aesEncryptionIV: ByteArray = NfcUtils.hexStringToByteArray("80000000000000000000000000000000")

    fun getAesEncryptionIV(): ByteArray = aesEncryptionIV.copyOf()

    fun getAesEncryptionAllZerosIV(): ByteArray = ByteArray(16)

    /** Tag (the type's hex value), one length byte, then the data, which must be there. */
    fun getTLV(type: GATTTypes, data: ByteArray?): ByteArray {
        requireNotNull(data) { "No data for $type" }
        return byteArrayOf(type.getValue().toInt(16).toByte(), data.size.toByte()) + data
    }

    /** Splits TLVs; a tag that names no known type is kept with a null type. */
    fun getValues(tlv: ByteArray): List<GATTTypeData> {
        val values = ArrayList<GATTTypeData>()
        var index = 0
        while (index + 2 <= tlv.size) {
            val tag = tlv[index].toInt() and 0xFF
            val length = tlv[index + 1].toInt() and 0xFF
            val end = minOf(index + 2 + length, tlv.size)
            values.add(GATTTypeData(GATTTypes.values().firstOrNull { it.getValue().toInt(16) == tag }, tlv.copyOfRange(index + 2, end)))
            index = end
        }
        return values
    }

    fun createEncryptedTlvTypeData(encrypted: ByteArray): ByteArray = getTLV(GATTTypes.EncryptedDataPacket, encrypted)

    /** X.509 encoding of a stored key: 65 bytes (04 || X || Y) or 64 (X || Y). */
    fun addAsnHeaderToPublicKey(point: ByteArray): ByteArray {
        return when (point.size) {
            64 -> P256_PUBLIC_KEY_HEADER + byteArrayOf(4) + point
            65 -> P256_PUBLIC_KEY_HEADER + point
            else -> point
        }
    }

    /** A public key from its 65-byte point, made 91 bytes with the fixed P-256 header. */
    fun getPublicKeyFromBytes91BHardcoded(point: ByteArray?): PublicKey {
        return KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(addAsnHeaderToPublicKey(point!!)))
    }

    /** ECDH shared secret of the card key and the reader key. */
    fun generateSecretKey(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(privateKey)
        agreement.doPhase(publicKey, true)
        return agreement.generateSecret()
    }

    fun generateSecretKeyApple(privateKey: PrivateKey?, publicKey: PublicKey?): ByteArray? {
        if (privateKey == null || publicKey == null) return null
        return generateSecretKey(privateKey, publicKey)
    }

    /**
     * Session keys from the shared secret (ANSI X9.63 KDF, SHA-256, one block): the first 16 bytes
     * encrypt, the last 16 MAC. The shared info binds both ephemeral keys and the transaction.
     */
    fun appleSharedSecret(secret: ByteArray, transactionIdentifier: ByteArray, readerEPKx: ByteArray, endpointEPKx: ByteArray, keys: KencKmac) {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(secret)
        digest.update(byteArrayOf(0, 0, 0, 1))
        digest.update(readerEPKx)
        digest.update(endpointEPKx)
        digest.update(transactionIdentifier)
        val derived = digest.digest()
        keys.kenc = derived.copyOfRange(0, 16)
        keys.krMac = derived.copyOfRange(16, 32)
    }

    /** AES-CBC without padding; data not a whole number of blocks is padded 80 00 .. first. */
    fun aesEncrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
        val padded = if (data.size % 16 == 0) data else {
            val out = ByteArrayOutputStream()
            out.write(data)
            out.write(0x80)
            while (out.size() % 16 != 0) out.write(0)
            out.toByteArray()
        }
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(padded)
    }

    fun encrypt(data: ByteArray, iv: ByteArray, key: SecretKeySpec): ByteArray? {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    fun getAESCMAC(data: ByteArray, key: ByteArray): ByteArray {
        val mac = CMac(AESEngine.newInstance())
        mac.init(KeyParameter(key))
        mac.update(data, 0, data.size)
        return ByteArray(mac.macSize).also { mac.doFinal(it, 0) }
    }
}
