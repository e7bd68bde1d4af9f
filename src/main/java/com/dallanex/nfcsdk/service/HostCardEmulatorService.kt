/*
 * Answers an NFC reader's APDU commands while the phone emulates a card, picking a handler by
 * which known header hex string appears in the command and returning TLV data followed by a status
 * word. The handlers rely on state left by earlier commands: select records a start time, the
 * nonce command stores the parsed TLVs, key pairs, nonces and a derived secret key, sign verifies
 * the reader's signature against that state before returning a payload, and the response command
 * reports unlock. The reader is therefore expected to send select, nonce, sign and response in
 * that order. If a handler runs before its state exists, a null assertion throws, and the catch
 * block answers UNKNOWN_CMD_SW. Progress and errors go to KSNfcManager, with error codes 200 to
 * 206 identifying the failing step.
 */
package com.dallanex.nfcsdk.service

import android.content.Intent
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper
import com.dallanex.nfcsdk.KSNfcManager
import com.dallanex.nfcsdk.common.NfcUtils
import com.dallanex.nfcsdk.common.PlatformEncryptionKeyHelper
import com.dallanex.nfcsdk.common.TlvHelper
import com.dallanex.nfcsdk.constants.CommonConstants
import com.dallanex.nfcsdk.gattypes.GATTTypeData
import com.dallanex.nfcsdk.gattypes.GATTTypes
import com.dallanex.nfcsdk.logger.NFCLogger
import com.dallanex.nfcsdk.models.KSNfcStatus
import com.dallanex.nfcsdk.preferences.KSSharedPrefsNFCUtil
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.util.Arrays
import java.util.Date
import javax.crypto.spec.SecretKeySpec

/*
 * Host card emulation service answering the reader's APDU commands
 * and reporting progress, errors and the unlock status through KSNfcManager.
 * */

class HostCardEmulatorService: HostApduService() {
    private val TAG = "Host Card Emulator"
    /**
     * Appended after the data of every successful response, and returned on its own for the hashed
     * data and response commands.
     */
    private var SELECT_OK_SW: ByteArray = NfcUtils.hexStringToByteArray("9000")
    /**
     * Returned for a failed signature check, an unrecognised header and any caught exception.
     */
    private val UNKNOWN_CMD_SW: ByteArray = NfcUtils.hexStringToByteArray(CommonConstants.UNKNOWN_CMD_SW_HEX)
    private var protocolVersion: ByteArray = NfcUtils.hexStringToByteArray(CommonConstants.PROTOCOL_VERSION_STR)
    /**
     * Never reassigned in this class, so the sign handler always verifies with
     * readerSitePublicKeyFinal. It is also sent to the reader as a TLV in the Reader_EPK nonce
     * response.
     */
    private var siteOrReaderKeyVersion: String = "01"

    /**
     * Built once when the service is created and sent unchanged as the whole data part of every
     * select response.
     */
    private var tlvProtocolVersion = TlvHelper.getTLV(GATTTypes.ProtocolVersion, protocolVersion)

    /**
     * Transaction identifier taken from the reader on the public-key nonce path. The sign fallback
     * hands it to APDUCommandProcessor and yields null data when it is missing.
     */
    private var tempNonce: ByteArray? = null
    /**
     * The 16 random bytes sent to the reader. The sign fallback verifies the reader's signature
     * over exactly these bytes.
     */
    private var generatedNonce: ByteArray? = null
    /**
     * Shared secret from createSecretKeyInBackground, later used as the AES key for the sign
     * fallback response.
     */
    private var secretKey: ByteArray? = null
    private var cardKeyPair: KeyPair? = null
    private var publicKey: PublicKey? = null

    private var t1: Date? = null
    /**
     * Set on select and read on response to log the elapsed milliseconds, so a response command
     * that arrives before any select throws and is answered with UNKNOWN_CMD_SW.
     */
    private var startOT: Date? = null
    /**
     * Kept across nonce commands and created only when null. The sign handler replaces it after
     * every sign command, so each transaction gets a new pair.
     */
    private var ephemeralCardKeyPair: KeyPair? = null
    private var ephemeralCardPublicKey: ByteArray? = null

    /**
     * Overwritten by every nonce and sign command; each handler reads only the TLVs of its own
     * command.
     */
    private var gattTypes: List<GATTTypeData>? = null
    /**
     * Created once, from the card holder id present on the first command, and kept for the life of
     * the service even if the stored id changes later.
     */
    private var platformEncryptionKeyHelper: PlatformEncryptionKeyHelper?=null

    /**
     * Built on first use and appended as the last part of the message whose signature the sign
     * handler verifies.
     */
    private val signatureReaderFooterTLV by lazy {
        val signatureReaderFooter = NfcUtils.hexStringToByteArray("415D9569")
        TlvHelper.getTLV(GATTTypes.SIG_FOOTER, signatureReaderFooter)
    }

    /**
     * Handles the reader's APDU commands: select, nonce, sign, hashed data and final response.
     * Each handled command is answered with its data followed by the status word.
     */
    override fun processCommandApdu(commandApdu: ByteArray?, extras: Bundle?): ByteArray? {
        // Runs on every command, before the preference lookup and the status updates below.
        KSNfcManager.setContext(application)
        try {
            // Without a card holder id, no command is parsed at all: the reader gets STATUS_FAILED
            // and listeners get error 200.
            if(TextUtils.isEmpty(KSSharedPrefsNFCUtil.primaryUserCardHolderId)) {
                NFCLogger.i(TAG,"processCommandApdu : User card holder Id not found")
                KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(200, "User card holder Id not found."))
                return NfcUtils.hexStringToByteArray(CommonConstants.STATUS_FAILED)
            }
            if(platformEncryptionKeyHelper==null)
            {
                platformEncryptionKeyHelper=PlatformEncryptionKeyHelper(KSSharedPrefsNFCUtil.primaryUserCardHolderId)
            }

            if(commandApdu == null) {
                KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(201, "APDU Command not found."))
                return NfcUtils.hexStringToByteArray(CommonConstants.STATUS_FAILED)
            }

            Log.i(TAG, "processCommandApdu :Bytes Data From RE): " + Arrays.toString(commandApdu)
            )
            // Commands are matched by substring search on this hex string, so the order of the
            // else-if chain decides which header wins if more than one pattern occurs.
            val apduHeaderCommandInBytes = NfcUtils.byteArrayToHexString(commandApdu)
            Log.i(TAG, "processCommandApdu : Data From RE): $apduHeaderCommandInBytes")

            // Used only for logging; when the command is longer than 6 bytes its first 4 bytes are
            // copied and the remaining 2 stay zero.
            val apduHeaderCommand = ByteArray(6)
            if(commandApdu.size>6) {
                System.arraycopy(commandApdu,0,apduHeaderCommand,0,4)
            }
            if (apduHeaderCommandInBytes.contains(CommonConstants.SELECT_APDU_HEADER)) {
                KSNfcManager.sendNfcUpdates(KSNfcStatus.CommandProgress("APDU Header Command received."))

                startOT = Date()
                Log.i(TAG, "processCommandApdu: SELECT APDU (From RE): $apduHeaderCommandInBytes")
                Log.i(TAG, "processCommandApdu: Response (CE) :${NfcUtils.byteArrayToHexString(tlvProtocolVersion)}${NfcUtils.byteArrayToHexString(SELECT_OK_SW)}")
                return NfcUtils.concatArrays(tlvProtocolVersion, SELECT_OK_SW)

            } else if (apduHeaderCommandInBytes.contains(CommonConstants.SELECT_APDU_HEADER_NONCE_FIDO)) {
                KSNfcManager.sendNfcUpdates(KSNfcStatus.CommandProgress("APDU Header Nonce Command received."))
                Log.i(TAG, "processCommandApdu: APDU From RE): ${NfcUtils.byteArrayToHexString(apduHeaderCommand)}")

                t1 = Date()

                // Payload between the 5-byte header and the trailing Le byte
                val initialDataTLV = ByteArray(commandApdu.size-6)
                // For a 20-byte command this copies 14 bytes starting at index 5. A command
                // shorter than 6 bytes gives a negative size, which throws and is answered with
                // UNKNOWN_CMD_SW.
                System.arraycopy(commandApdu,5,initialDataTLV,0,commandApdu.size-6)

                Log.i(TAG, "processCommandApdu: initial data tlv - ${NfcUtils.byteArrayToHexString(initialDataTLV)}")

                gattTypes = TlvHelper.getValues(initialDataTLV)

                Log.i(TAG, "processCommandApdu: initialDataTLV - ): ${NfcUtils.byteArrayToHexString(initialDataTLV)}")

                // Both branches need a NonceTransactionIdentifier TLV, and Reader_EPK is checked
                // before PublicKey. In every other case secureData is null, the assertion in the
                // log call below throws, and the reader gets UNKNOWN_CMD_SW with error 206.
                val secureData =
                    if (gattTypes?.any { (it as GATTTypeData).gattType == GATTTypes.NonceTransactionIdentifier } == true) {
                        val gattTypeNonceTrxID = gattTypes?.firstOrNull { it.gattType == GATTTypes.NonceTransactionIdentifier }
                        if (gattTypes?.any { (it as GATTTypeData).gattType == GATTTypes.Reader_EPK }== true) {
                            Log.d(TAG, "processCommandApdu: Block - Gatt type -> Reader EPK")

                            if(ephemeralCardKeyPair==null) {
                                NFCLogger.d(TAG,"processCommandApdu: Device EphemeralCardKeyPair is null, creating new instance.")
                                ephemeralCardKeyPair = KSPKOCCredentialsHelper.generateKeyPair()!!
                            }

                            // The ASN header is stripped so that only the raw key bytes go into
                            // the Endpoint_EPK TLV.
                            ephemeralCardPublicKey = KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(ephemeralCardKeyPair?.public?.encoded)

                            Log.i(TAG, "CE ephemeralCardPublicKey Without ASN : ${NfcUtils.byteArrayToHexString(ephemeralCardPublicKey!!)}")

                            val siteOrReaderKeyVerTLV = TlvHelper.getTLV(GATTTypes.SiteOrReaderKeyVersion,NfcUtils.hexStringToByteArray(siteOrReaderKeyVersion))
                            Log.i(TAG, "CE SiteOrReaderKeyVersion TLV: ${NfcUtils.byteArrayToHexString(siteOrReaderKeyVerTLV)}")

                            val ENDPOINT_EPK_dataTLV = TlvHelper.getTLV(GATTTypes.Endpoint_EPK, ephemeralCardPublicKey!!)

                            // The response holds the Endpoint_EPK TLV first, then the key version
                            // TLV.
                            val secureData = ENDPOINT_EPK_dataTLV + siteOrReaderKeyVerTLV
                            Log.i(TAG, "secureData TLV with ephemeralCardPublicKey and siteOrReaderKeyVersion: ${NfcUtils.byteArrayToHexString(secureData)}")

                            // The sign handler later reads readerIdentifierTLV, endpointEPK_xTLV,
                            // readerEPK_xTLV, tIdentifier and the reader keys from
                            // APDUCommandProcessor and asserts they are non-null, so this step
                            // must have populated them.
                            APDUCommandProcessor.processCommandNonceApdu(gattTypes,ephemeralCardKeyPair,platformEncryptionKeyHelper,ephemeralCardPublicKey!!)

                            secureData


                        } else if (gattTypes?.any { (it as GATTTypeData).gattType == GATTTypes.PublicKey } == true) {
                            Log.i(TAG, "processCommandApdu: Block - Gatt type -> public key")

                            if (gattTypeNonceTrxID != null) {
                                val publicKeyFinalTLV = gattTypes?.firstOrNull { it.gattType == GATTTypes.PublicKey }
                                tempNonce = gattTypeNonceTrxID.data
                                generatedNonce = KSPKOCCredentialsHelper.createRandomNumberBytes(16)
                                val tlvGeneratedNonce = TlvHelper.getTLV(GATTTypes.Nonce, generatedNonce!!)

                                // Must run before the next line, because it replaces cardKeyPair,
                                // whose public key is returned to the reader.
                                createSecretKeyInBackground(publicKeyFinalTLV?.data!!)

                                val ePublicKey = KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(cardKeyPair?.public?.encoded)
                                val ePublicKeyTLV = TlvHelper.getTLV(GATTTypes.EphemeralPublicKey,ePublicKey)
                                // Response order is the card's ephemeral public key TLV followed
                                // by the generated nonce TLV.
                                ePublicKeyTLV + tlvGeneratedNonce
                            } else {
                                null
                            }

                        } else {
                            null
                        }
                    } else {
                        null
                    }

                Log.i(TAG, "Response (CE) :${NfcUtils.byteArrayToHexString(secureData!!)}${NfcUtils.byteArrayToHexString(SELECT_OK_SW)}")
                return NfcUtils.concatArrays(secureData,SELECT_OK_SW)

            } else if (apduHeaderCommandInBytes.contains(CommonConstants.SELECT_APDU_HEADER_SIGN)) {
                KSNfcManager.sendNfcUpdates(KSNfcStatus.CommandProgress("APDU Header Sign Command received."))

                val secureDataTLVData = ByteArray(commandApdu.size-6)
                System.arraycopy(commandApdu,5,secureDataTLVData,0,commandApdu.size-6)

                gattTypes = TlvHelper.getValues(secureDataTLVData)

                // Only a command carrying exactly one TLV is handled: SIGNATURE takes the
                // Reader_EPK path, and any other single TLV is read as ECDHEDigitalSignature. Two
                // or more TLVs give null, which throws at the log call below.
                val secureData = if(gattTypes?.size==1) {
                    if (gattTypes?.any { (it as GATTTypeData).gattType == GATTTypes.SIGNATURE } == true) {

                        val signatureFromReader = gattTypes!!.first{it.gattType==GATTTypes.SIGNATURE}
                        val signatureFromReaderData: ByteArray = signatureFromReader.data!!

                        Log.i(TAG, "processCommandApdu: digital Signature from reader - ${NfcUtils.byteArrayToHexString(signatureFromReaderData)}")

                        // The reader sends the bare signature, and the ASN header is added here
                        // before it is passed to verifySignature.
                        val signatureWithASNTlvData = KSPKOCCredentialsHelper.addASNHeaderInSignature(signatureFromReaderData)

                        // Signed message: reader identifier, both ephemeral keys, transaction identifier and footer
                        val signatureNonce = APDUCommandProcessor.readerIdentifierTLV!! +
                                APDUCommandProcessor.endpointEPK_xTLV!! +
                                APDUCommandProcessor.readerEPK_xTLV!! +
                                APDUCommandProcessor.tIdentifier!! +
                                signatureReaderFooterTLV

                        val status = if(siteOrReaderKeyVersion=="01") {

                            Log.i(TAG, "processCommandApdu: SiteOrReaderKeyVersion : "+
                                    "${NfcUtils.byteArrayToHexString(APDUCommandProcessor.readerSitePublicKeyFinal?.encoded!!)}")
                            Log.i(TAG, "processCommandApdu: digital Signature With ASN from reader- ${NfcUtils.byteArrayToHexString(signatureWithASNTlvData)}")
                            Log.i(TAG, "processCommandApdu: nonce - ${NfcUtils.byteArrayToHexString(signatureNonce)}")

                            KSPKOCCredentialsHelper.verifySignature(
                                signatureWithASNTlvData,
                                signatureNonce,
                                APDUCommandProcessor.readerSitePublicKeyFinal
                            )
                        } else {
                            KSPKOCCredentialsHelper.verifySignature(
                                signatureWithASNTlvData,
                                signatureNonce,
                                APDUCommandProcessor.readerPublicKeyFinal
                            )
                        }

                        NFCLogger.i(TAG,"processCommandApdu: isverified : $status")
                        if (!status) {
                            KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(204, "Signature not verified."))
                            return UNKNOWN_CMD_SW
                        }

                        var returnData:ByteArray? = null
                        // returnData is read right after this call returns, so a callback invoked
                        // later leaves it null and the assertion below throws.
                        APDUCommandProcessor.getTLVPacketPayload{
                            returnData=it
                        }

                        returnData

                    } else {
                        // If the single TLV is not ECDHEDigitalSignature, firstOrNull returns null
                        // and the assertion throws into the catch block.
                        val signatureFromReader = gattTypes?.firstOrNull{ it.gattType == GATTTypes.ECDHEDigitalSignature }!!.data
                        Log.i("$TAG : NFC APDU Header Sign Command : ", "digitalSignature from reader : " + NfcUtils.byteArrayToHexString(signatureFromReader!!))

                        val signatureWithASNTlvData = KSPKOCCredentialsHelper.addASNHeaderInSignature(signatureFromReader)
                        // Checks the reader's signature over generatedNonce with the reader public
                        // key parsed during the nonce command, so that command must have taken the
                        // public-key path.
                        val verified = KSPKOCCredentialsHelper.verifySignature(signatureWithASNTlvData, generatedNonce, publicKey)

                        if (!verified) {
                            Log.i("NFC APDU Header Sign Command", "Signature not verified")
                            KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(204, "Signature not verified."))
                            return UNKNOWN_CMD_SW
                        }

                        if (tempNonce != null) {
                            var secureData: ByteArray? = null
                            // Both values are set on APDUCommandProcessor before the call so that
                            // it can use this transaction's nonce and key helper.
                            APDUCommandProcessor.tempNonce = tempNonce
                            APDUCommandProcessor.platformEncryptionKeyHelper = platformEncryptionKeyHelper
                            APDUCommandProcessor.getSecureDataWithSignatureAndPublicKey{
                                secureData=it
                            }

                            if(secureData!=null) {
                                // The derived secret is used as an AES key with the IV held in
                                // TlvHelper, and the ciphertext is then wrapped as an encrypted
                                // TLV.
                                val secretKeyFinal = SecretKeySpec(secretKey, "AES")
                                val encrypted = TlvHelper.encrypt(secureData!!, TlvHelper.aesEncryptionIV, secretKeyFinal)
                                secureData= TlvHelper.createEncryptedTlvTypeData(encrypted!!)
                            } else {
                                Log.i(TAG, "processCommandApdu: secure data found null in Sign APDU command.")
                            }

                            secureData
                        } else {
                            Log.i(TAG, "processCommandApdu: temp nonce data found null in Sign APDU command.")
                            null
                        }
                    }
                } else {
                    null
                }

                // Runs before the null assertion on secureData, so a fresh pair is in place for
                // the next Reader_EPK nonce even when this response then fails.
                ephemeralCardKeyPair = KSPKOCCredentialsHelper.generateKeyPair()
                Log.d(TAG, "Response (CE) :${NfcUtils.byteArrayToHexString(secureData!!)}${NfcUtils.byteArrayToHexString(SELECT_OK_SW)}")
                return NfcUtils.concatArrays(secureData,SELECT_OK_SW)

            } else if (apduHeaderCommandInBytes.contains(CommonConstants.SEND_HASHEDDATA_APDU_DATA)) {
                KSNfcManager.sendNfcUpdates(KSNfcStatus.CommandProgress("APDU Header Hashed Data Command received."))
                return SELECT_OK_SW

            } else if(apduHeaderCommandInBytes.contains(CommonConstants.SELECT_APDU_HEADER_RESPONSE)) {
                t1 = Date()

                // Elapsed time since the last select; needs a prior select in this service
                // instance, since startOT is asserted non-null.
                NFCLogger.i("Time Stamping","Total Time Taken: ${(Date().time - startOT!!.time)}")

                KSNfcManager.sendNfcUpdates(KSNfcStatus.UnlockStatus(status = true), application)
                return SELECT_OK_SW
            } else {
                // Any command matching none of the headers ends here with error 205.
                KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(205, "InValid Block."))
                NFCLogger.i("processAPDUCommand :", "InValid Block.")
                return UNKNOWN_CMD_SW
            }

        } catch (e: Exception) {
            // Every exception, including the null assertions above, ends here: listeners get error
            // 206 with the message and the reader gets UNKNOWN_CMD_SW.
            NFCLogger.e("processAPDUCommand Exception :",e.message)
            KSNfcManager.sendNfcUpdates(KSNfcStatus.Error(206, e.message))
            return UNKNOWN_CMD_SW
        }
    }

    /**
     * Derives the shared secret key from the reader's public key and a newly generated card key pair.
     */
    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class)
    private fun createSecretKeyInBackground(publicKeyFinalBytes: ByteArray?) {
        // The old key material is cleared first, so that an exception during parsing or generation
        // leaves nulls rather than keys from an earlier transaction.
        secretKey = null
        cardKeyPair = null
        // Parses the reader's public key bytes into publicKey, which the sign fallback later uses
        // for verification.
        publicKey = TlvHelper.getPublicKeyFromBytes91BHardcoded(publicKeyFinalBytes)
        cardKeyPair = KSPKOCCredentialsHelper.generateKeyPair()
        // Combines the new card private key with the reader's public key; the card's public half
        // is sent to the reader by the caller.
        secretKey = TlvHelper.generateSecretKey(cardKeyPair?.private!!, publicKey!!)
    }

    /**
     * Only logs the reason. No field is reset here, so keys, nonces and timestamps carry over into
     * the next transaction.
     */
    override fun onDeactivated(reason: Int) {
        Log.d(TAG, "Deactivated: $reason")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Defers entirely to HostApduService; this class adds no start handling of its own.
        return super.onStartCommand(intent, flags, startId)
    }
}
