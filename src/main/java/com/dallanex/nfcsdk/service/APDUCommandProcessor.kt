/*
 * Builds the encrypted, MAC-tagged reply to a reader's nonce command, and separately returns a
 * public key plus a signature over a nonce. processCommandNonceApdu starts background work on the
 * IO dispatcher. That work reads the reader's ephemeral key, identifier and transaction identifier
 * from parsed GATT data, looks up the site's stored key, signs a TLV payload, derives session keys
 * from a shared secret and encrypts the signed data. getTLVPacketPayload blocks until that work
 * ends and hands the packet to a callback, so it must run after processCommandNonceApdu.
 * getSecureDataWithSignatureAndPublicKey reuses the key helper stored by that first call and signs
 * tempNonce, which callers set beforehand.
 */
package com.dallanex.nfcsdk.service

import android.text.TextUtils
import android.util.Log
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper
import com.dallanex.nfcsdk.KSNfcManager
import com.dallanex.nfcsdk.common.NFCServiceModel
import com.dallanex.nfcsdk.common.NfcUtils
import com.dallanex.nfcsdk.common.PlatformEncryptionKeyHelper
import com.dallanex.nfcsdk.common.TlvHelper
import com.dallanex.nfcsdk.gattypes.GATTTypeData
import com.dallanex.nfcsdk.gattypes.GATTTypes
import com.dallanex.nfcsdk.logger.NFCLogger
import com.dallanex.nfcsdk.models.KSNfcStatus
import com.dallanex.nfcsdk.models.KencKmac
import java.security.KeyPair
import java.security.PublicKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * A single shared object, so every field holds the results of the most recent call and each new
 * call overwrites them.
 */
object APDUCommandProcessor {
    /**
     * Set only by processCommandNonceApdu; getTLVPacketPayload awaits it, so calling that method
     * first throws because the lateinit property is still unset.
     */
    private lateinit var tlvPacketPayloadDeferred: Deferred<*>

    private var nonceTransactionIdentifier : ByteArray? = null
    private var ephemeralReaderKey : ByteArray? = null // Reader Ephemeral key
    /**
     * PublicKey object built from the raw reader ephemeral key bytes and used to derive the shared
     * secret.
     */
    private var ephemeralReaderKey91: PublicKey?= null// Reader Ephemeral key
    private var readerIdentifier: ByteArray? = null
    var readerIdentifierTLV: ByteArray? = null
    var readerPublicKeyFinal:PublicKey? = null
    /**
     * Site key parsed from the stored hex after an ASN.1 header is added back to the raw bytes.
     */
    var readerSitePublicKeyFinal:PublicKey? = null
    var platformEncryptionKeyHelper:PlatformEncryptionKeyHelper? = null
    private var signatureTLVBytes : ByteArray? = null
    /**
     * Shared secret from the latest run and the input from which the encryption and MAC keys are
     * derived.
     */
    var secretKey: ByteArray? = null

    // Signature footer TLV
    private val signatureReaderFooterTLVAuth0: ByteArray by lazy {
        // Built once on first access and reused as the last TLV of every signed payload.
        val signatureReaderFooterByte = NfcUtils.hexStringToByteArray("4E887B4C")
        TlvHelper.getTLV(GATTTypes.SIG_FOOTER, signatureReaderFooterByte)
    }
    /**
     * These public TLVs are not cleared when a run stops early, so they can still hold values from
     * an earlier exchange.
     */
    var endpointEPK_xTLV : ByteArray? = null
    var readerEPK_xTLV : ByteArray? = null
    var tIdentifier : ByteArray? = null
    private var tlvEncryptedPacket : ByteArray? = null

    /**
     * Nonce signed by getSecureDataWithSignatureAndPublicKey; callers must set it before that
     * call.
     */
    var tempNonce : ByteArray?=null
    /**
     * Returns at once while the work runs on Dispatchers.IO, and its result is seen only through
     * getTLVPacketPayload. The key helper is stored before the async starts so later calls share
     * it.
     */
    fun processCommandNonceApdu(
        gattTypes: List<GATTTypeData>?,
        ephKeypair: KeyPair?,
        keyHelper: PlatformEncryptionKeyHelper?,
        ephCardPublicKey :ByteArray) {
        platformEncryptionKeyHelper = keyHelper
        val tagP = "APDUCommandProcessor: processCommandNonceApdu :"
        try {
            tlvPacketPayloadDeferred = CoroutineScope(Dispatchers.IO).async {
                // Cleared first so a run that stops early never exposes the packet from the
                // previous exchange.
                tlvEncryptedPacket = null
                ephemeralReaderKey = gattTypes?.firstOrNull { it.gattType == GATTTypes.Reader_EPK }?.data
                readerIdentifier = gattTypes?.firstOrNull { it.gattType == GATTTypes.ReaderIdentifier }?.data
                nonceTransactionIdentifier  = gattTypes?.firstOrNull { it.gattType == GATTTypes.NonceTransactionIdentifier }?.data
                val receivedReaderKey = ephemeralReaderKey
                // Thirty-three bytes is the minimum for the later copy of 32 bytes starting at
                // index 1; a 65-byte uncompressed point (leading 04, then X, then Y) passes.
                if (receivedReaderKey == null || receivedReaderKey.size < 33
                    || readerIdentifier == null || nonceTransactionIdentifier == null) {
                    NFCLogger.i(tagP, "Reader ephemeral key, identifier or transaction identifier missing or malformed")
                    // An early return leaves tlvEncryptedPacket null, so getTLVPacketPayload
                    // hands on null.
                    return@async
                }
                NFCLogger.i(
                    tagP,
                    "" +"Reader Ephemeral Key : ${NfcUtils.byteArrayToHexString(ephemeralReaderKey!!)} , " +
                            "and nonceTransactionIdentifier : ${NfcUtils.byteArrayToHexString(nonceTransactionIdentifier!!)}"
                )

                // Only the first half of the reader identifier forms the lookup key. A 16-byte
                // identifier gives 8 bytes, which is a 16-character hex string, and an odd size
                // such as 7 rounds down to 3 bytes.
                val identifier = ByteArray(readerIdentifier?.size?.div(2) ?: 0)
                System.arraycopy(readerIdentifier as ByteArray, 0, identifier, 0, readerIdentifier?.size?.div(2) ?:0)
                val deviceIdentifier = NfcUtils.byteArrayToHexString(identifier)

                val sitePublicKey = NFCServiceModel.getSitePublicKeyByIdentifier(deviceIdentifier)
                // Stops with status 209 when there is no record, no NFC subscription or an empty
                // card key, so no packet is built.
                if(sitePublicKey == null || !sitePublicKey.hasNFCSubscription
                    || TextUtils.isEmpty(sitePublicKey.cardKeyHex)){
                    val cardHex = sitePublicKey?.cardKeyHex ?: ""
                    NFCLogger.i(tagP,"User's enterprise has not NFC subscribed or NFC card credential invalid : card - ${if (cardHex.isEmpty()) "missing" else "present"}")
                    KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(209,
                        "User's enterprise has not NFC subscribed or NFC card credential invalid."))
                    return@async
                }

                val storedPublicKeyHex = sitePublicKey.publicKey
                if (!storedPublicKeyHex.isNullOrBlank()) {
                    NFCLogger.i(tagP,"Public Key found in DB: $storedPublicKeyHex for identifier : ${NfcUtils.byteArrayToHexString(readerIdentifier ?: byteArrayOf())}")
                    val storeBytes = NfcUtils.hexStringToByteArray(storedPublicKeyHex)
                    // The stored key is kept as raw bytes without an ASN.1 header, so the header
                    // is added before the bytes are parsed into a PublicKey.
                    val fullBytes = TlvHelper.addAsnHeaderToPublicKey(storeBytes)

                    readerSitePublicKeyFinal = KSPKOCCredentialsHelper.getPublicKeyFromBytes(fullBytes)
                } else {
                    NFCLogger.i(tagP,"Public key not found for requested identifier : $deviceIdentifier")
                    // A missing or blank stored key ends the run with status 203.
                    KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(203, "Public key not found for requested identifier : $deviceIdentifier"))

                    return@async
                }

                readerIdentifierTLV = TlvHelper.getTLV(GATTTypes.ReaderIdentifier, readerIdentifier!!)

                //get 32 bytes EPK : Removing 1 byte of starting "04"
                val endpointEPK_x = ByteArray(32)
                // Keeps only the X coordinate, bytes 1 to 32 of the card ephemeral key, dropping
                // the leading format byte.
                System.arraycopy(ephCardPublicKey, 1, endpointEPK_x, 0, 32)

                // Endpoint EPK
                endpointEPK_xTLV = TlvHelper.getTLV(GATTTypes.Endpoint_EPK, endpointEPK_x)

                //get 32 bytes reader EPK : Removing 1 byte of starting "04"
                val readerEPK_x = ByteArray(32)
                ephemeralReaderKey?.let { System.arraycopy(it, 1, readerEPK_x, 0, 32) }


                // Reader EPK
                readerEPK_xTLV = TlvHelper.getTLV(GATTTypes.Reader_EPK, readerEPK_x)

                // Transaction identifier
                tIdentifier = TlvHelper.getTLV(GATTTypes.NonceTransactionIdentifier, nonceTransactionIdentifier!!)

                Log.i(tagP, "CE EPK x-co-ordinate : ${NfcUtils.byteArrayToHexString(endpointEPK_x)}")
                Log.i(tagP, "reader EPK x-co-ordinate : ${NfcUtils.byteArrayToHexString(readerEPK_x)}")
                Log.i(tagP, "signatureDeviceFooterTLV : ${NfcUtils.byteArrayToHexString(signatureReaderFooterTLVAuth0)}")
                // Concatenate the byte arrays to form the payload
                val payload = readerIdentifierTLV!!+
                        endpointEPK_xTLV!!+
                        readerEPK_xTLV!!+
                        tIdentifier!!+
                        signatureReaderFooterTLVAuth0

                // The payload is signed in this order: reader identifier, endpoint X, reader X,
                // transaction identifier, footer. The signature comes back without ASN.1 wrapping
                // and is wrapped as a SIGNATURE TLV.
                val signatureWithoutASNHeader = platformEncryptionKeyHelper?.signatureWithoutAsn(payload)
                signatureTLVBytes = if (signatureWithoutASNHeader != null) TlvHelper.getTLV(GATTTypes.SIGNATURE, signatureWithoutASNHeader) else null

                val pk64Bytes1 = KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(platformEncryptionKeyHelper?.getPublicKey()?.encoded)
                val devicePublicKeyTLVBytes = TlvHelper.getTLV(GATTTypes.EndpointPK, pk64Bytes1)

                Log.i(tagP, "devicePublicKeyTLVBytes : ${NfcUtils.byteArrayToHexString(devicePublicKeyTLVBytes)}")

                // The plaintext to encrypt is the endpoint public key TLV followed by the
                // signature TLV.
                val signaturePublicData = devicePublicKeyTLVBytes+signatureTLVBytes!!

                /// Generate Ephekmac Keys.
                // get Public key of reader from its ephemeral key bytes
                ephemeralReaderKey91 = TlvHelper.getPublicKeyFromBytes91BHardcoded(ephemeralReaderKey!!)
                //generate share secret key
                secretKey = TlvHelper.generateSecretKeyApple(ephKeypair?.private, ephemeralReaderKey91)
                //generate keys
                val kEphEMacKeySecret = KencKmac(null,null)
                // Fills kenc and krMac in the holder from the shared secret, the transaction
                // identifier and both X coordinates.
                TlvHelper.appleSharedSecret(secretKey!!, nonceTransactionIdentifier!!, readerEPK_x,endpointEPK_x ,kEphEMacKeySecret)

                val aesIvSalt = TlvHelper.getAesEncryptionIV()
                // The IV is not sent. It is derived by encrypting the output of getAesEncryptionIV
                // under kenc with an all-zero IV.
                val enIV = TlvHelper.aesEncrypt(aesIvSalt, kEphEMacKeySecret.kenc!!, TlvHelper.getAesEncryptionAllZerosIV())
                val encryptedReturnPubPacket = TlvHelper.aesEncrypt(signaturePublicData, kEphEMacKeySecret.kenc!!, enIV!!)
                val macVectorData = TlvHelper.getAesEncryptionAllZerosIV()
                //Concat mac vector + encryptedReturnPubPacket
                val macData = macVectorData+encryptedReturnPubPacket!!
                // Generate CMAC with combined mac vector
                val aesCmac = TlvHelper.getAESCMAC(macData, kEphEMacKeySecret.krMac!!)
                // The MAC is computed with krMac over an all-zero vector followed by the
                // ciphertext. Only the first 8 bytes of the CMAC are appended, so the packet is
                // the ciphertext length plus 8; a 96-byte ciphertext gives 104 bytes.
                val hashOfMacVectorData = ByteArray(8)
                System.arraycopy(aesCmac, 0, hashOfMacVectorData, 0, 8)
                NfcUtils.byteArrayToHexString(hashOfMacVectorData)

                // concatenate all part for device info packet encrypted and cmac 8 bytes( last part )
                tlvEncryptedPacket = encryptedReturnPubPacket + hashOfMacVectorData
                Log.i(" payload  ", NfcUtils.byteArrayToHexString(tlvEncryptedPacket!!))

            }
        } catch (e: Exception) {
            NFCLogger.e(" Enpacket  ", e.message.toString())
            e.printStackTrace()
        }

    }

    /**
     * Blocks the calling thread with runBlocking until the background work finishes, then passes
     * the packet on. The callback gets null if the run stopped early.
     */
    @Throws(InterruptedException::class)
    fun getTLVPacketPayload(onPayloadReady: (ByteArray?) -> Unit) {
        runBlocking {
            tlvPacketPayloadDeferred.await()
            onPayloadReady(tlvEncryptedPacket)
        }

    }
    /**
     * Signs tempNonce and reads the key concurrently on IO, then blocks until both finish. The
     * callback receives the public key TLV followed by the signature TLV, and is not called at all
     * when either is null or empty.
     */
    @Throws(InterruptedException::class)
    fun getSecureDataWithSignatureAndPublicKey(onDataReady: (ByteArray?) -> Unit) {


        // Each local is written by one coroutine and read only after both awaits.
        var publicKeyTLVBytes: ByteArray? = null
        var signatureBytesTLV: ByteArray? = null

        val signatureDeferred = CoroutineScope(Dispatchers.IO).async {
            val signatureWithoutASNHeader = platformEncryptionKeyHelper!!.signatureWithoutAsn(tempNonce!!)
            // Wrap the signature in TLV
            signatureBytesTLV = TlvHelper.getTLV(GATTTypes.DigitalSignature, signatureWithoutASNHeader)
        }


        val pkDeferred = CoroutineScope(Dispatchers.IO).async {

            // Convert the public key to bytes (removing ASN.1 header if needed)
            val pkWhenByte : ByteArray? = platformEncryptionKeyHelper!!.getPublicKey()?.encoded
            NFCLogger.i("pkWholeByte", NfcUtils.byteArrayToHexString(pkWhenByte!!));
            val pkWithoutASNHeader = KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(pkWhenByte)
            // Wrap the public key in TLV
            publicKeyTLVBytes = TlvHelper.getTLV(GATTTypes.PublicKey, pkWithoutASNHeader!!)

        }


        // Wait for both deferred operations to finish
        runBlocking {
            signatureDeferred.await()
            pkDeferred.await()

            if (publicKeyTLVBytes != null && publicKeyTLVBytes!!.isNotEmpty() && signatureBytesTLV != null && signatureBytesTLV!!.isNotEmpty()) {
                val secureData = publicKeyTLVBytes!! + signatureBytesTLV!!
                onDataReady(secureData)
            }
        }
    }
}
