package com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscationV1

import com.dallanex.kastlesdk.ble.factory.KSPKOCReaderSpecificDataFactory
import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCReaderValidationMetaData
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCManufactureDataBytes
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCSignatureDataBytes
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper
import com.dallanex.kastlesdk.logger.utility.DallanexLogger
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import com.dallanex.kastlesdk.services.api.common.Utils
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.UUID

/**
 * Keeps no per-call state apart from the tag, so each result is built only from the arguments and
 * from the singletons and preferences it queries.
 */
class KSPKOCEncryptedSignatureBytes : KSPKOCSignatureDataBytes {
    private val tag: Class<KSPKOCEncryptedSignatureBytes> = KSPKOCEncryptedSignatureBytes::class.java

    /**
     * The parameter named nonce holds a whole TLV packet. Only records of type 2, 5 and 13 are
     * kept, and a repeated type overwrites the earlier value, so the last one wins. Encryption
     * runs only when types 2 and 13 are both present; a missing type 5 is not checked here and
     * reaches the later steps as null. The !! on return turns a null secureBytes into a
     * NullPointerException, so callers get an exception rather than null.
     */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    override fun getSignatureDataBytes(nonce: ByteArray, readerData: KSReaderNetworkData?): ByteArray? {
        DallanexLogger.i("getSignatureDataBytes", "Encryption Flow : ")
        var secureBytes: ByteArray? = null
        // All fields start null, so a record that is absent from the packet shows up as null in
        // the check below.
        val metaData = KSPKOCReaderValidationMetaData(null, null, null)
        val gattPacketDataList = KSPKOCCredentialsHelper.parseTLVStructuredGattDataBytesArray(nonce)
        for (structureData in gattPacketDataList) {
            when (structureData.gattType) {
                2 -> {
                    metaData.nonce = structureData.gattValue    // setting the nonce which is used for the digital signature
                }
                5 -> {
                    metaData.sourceGuid = structureData.gattValue   // setting the sourceGuid which is used for hash byte calculation
                }
                13 -> {
                    metaData.facilityIdentifier =
                        structureData.gattValue // setting the facilityKeyId which is used to find facility key.
                }
            }
        }
        // Only the nonce and the facility identifier gate the flow; the source GUID is used later
        // for the key lookup and the hash.
        if ((metaData.nonce != null) && (metaData.facilityIdentifier != null)) {
            // The signature covers only the reader's type 2 value and uses the cardholder ID
            // stored in preferences, not readerData.cardholderID. It is computed first because
            // getEncryptedSecureBytes encrypts it unchanged.
            val signatureBytes: ByteArray =
                KSPKOCCredentialsManager.getInstance().getDigitalSignatureBytes(KSAppPreference.getPrimaryUserCardHolderId(), metaData.nonce)// get the signature bytes
            DallanexLogger.i(
                "getSignatureDataBytes",
                "Signature Bytes length : " + signatureBytes.size
            )
            secureBytes = getEncryptedSecureBytes(
                signatureBytes,
                readerData,
                metaData
            ) //final encryption of signature/public key
            DallanexLogger.i(
                "getSignatureDataBytes",
                "Secure Bytes length : " + (secureBytes?.size ?: 0)
            )
        } else {
            DallanexLogger.i(
                "getSignatureDataBytes",
                "Nonce :" + metaData.nonce + "Facility Key identifier : " + metaData.facilityIdentifier
            )
        }
        return secureBytes!!
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun getEncryptedSecureBytes(
        signatureBytes: ByteArray,
        readerData: KSReaderNetworkData?,
        readerValidationMetaData: KSPKOCReaderValidationMetaData?
    ): ByteArray? {
        DallanexLogger.i(
            "getEncryptedSecureBytes",
            "TLV Signature Bytes length : " + signatureBytes.size
        )
        DallanexLogger.i(
            "getEncryptedSecureBytes",
            "Facility Key Identifier Hex : " + (readerValidationMetaData?.facilityIdentifier ?: "")
        )
        // Generated fresh on each call. The same 16 bytes are the nonce argument for both
        // encryptions below and travel unencrypted in the type 14 record.
        val randomNonceBytes = KSPKOCCredentialsHelper.createRandomNumberBytes(16)      //creating a random nonce
        DallanexLogger
            .i(
                "getEncryptedSecureBytes",
                "Random Mobile Nonce Hex : "
                        + KSReaderScanHelper.bytesToHexString(randomNonceBytes)
            )
        // Only logs whether an encrypted facility key exists; the result does not change the flow.
        DallanexLogger.i(
            "getEncryptedSecureBytes",
            "Encrypted Facility Key Found : " + (KSPKOCCredentialsHelper.getEncryptedFacilityKey(
                KSReaderScanHelper.bytesToHexString(readerValidationMetaData?.facilityIdentifier)
            ) != null)
        )
        // Returns null before any encryption if no facility hex string is stored; the caller's !!
        // then raises an exception.
        if (Utils.getFacilityHexString() == null) {
            DallanexLogger.e(
                "getEncryptedSecureBytes",
                "Facility key not found for decryption."
            )
            return null
        }
        val sourceGuid = KSPKOCCredentialsHelper.getGuidFromByteArray(readerValidationMetaData?.sourceGuid)
        DallanexLogger.i("getEncryptedSecureBytes", "Value Of Source Guid - $sourceGuid")
        val obfuscatedGuid =
            KSBLEServiceDataModel.getInstance().getObfuscatedGuid(sourceGuid, readerData?.cardholderID)
        DallanexLogger.i("getEncryptedSecureBytes", "Value Of Obfuscated Guid - $sourceGuid")
        var secureBytes: ByteArray? = null
        if (obfuscatedGuid != null) {
            // UUID.fromString throws IllegalArgumentException if the stored string is not in UUID
            // form. The resulting bytes are the key argument to both encryptions.
            val keyIdentifierBytes =
                KSPKOCCredentialsHelper.getBytesFromGUID(
                    UUID.fromString(
                        obfuscatedGuid
                    )
                )       // get the keyIdentifier Bytes from hex guid
            DallanexLogger.i(
                "getEncryptedSecureBytes",
                "Facility Key Bytes created from Obfuscated Guid"
            )
            // The key is read for the primary cardholder in preferences, the same identity that
            // produced the signature.
            val publicKeyBytes =
                KSPKOCCredentialsHelper.hexStringToByteArray(
                    KSPKOCCredentialsManager.getInstance().getCardHolderPublicKeyHexString(
                        KSAppPreference.getPrimaryUserCardHolderId() // get the public key bytes
                    )
                )
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Public Key Bytes Hex : "
                            + KSReaderScanHelper.bytesToHexString(publicKeyBytes)
                )
            // first() throws NoSuchElementException on an empty key. This leading byte is left out
            // of encryption and is put back in clear in front of the ciphertext.
            val firstKeyByte = byteArrayOf(
                publicKeyBytes.first()
            )       // get the first bytes of public key as indicator bytes append respective data.
            val publicKeyStringWithoutFirstValue =
                publicKeyBytes.copyOfRange(
                    1,
                    publicKeyBytes.size
                )     // get the public keyBytes without first bytes
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Public Key Bytes Hex without 0 index value: " + KSReaderScanHelper
                        .bytesToHexString(publicKeyStringWithoutFirstValue)
                )
            // Only the bytes after the first are encrypted.
            val encryptedPublicKeyBytes =
                KSPKOCCredentialsHelper.getAESGCMEncryptedSecureDataBytes(
                    publicKeyStringWithoutFirstValue,
                    keyIdentifierBytes,
                    randomNonceBytes
                )//encrypt the publicKey bytes
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Encrypted Public Key Hex : "
                            + KSReaderScanHelper.bytesToHexString(encryptedPublicKeyBytes)
                )
            // The resulting value is one clear byte followed by the ciphertext.
            val encryptedPublicKeyBytesWithFirstKey = KSReaderManufactureDataHelper
                .concatTwoByteArray(
                    firstKeyByte,
                    encryptedPublicKeyBytes
                )  // concat append indicator bytes to encrypted public key bytes
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Append o index value of public key in Encrypted Public Key Hex : "
                            + KSReaderScanHelper.bytesToHexString(encryptedPublicKeyBytesWithFirstKey)
                )
            // Wrapped under type 6.
            val tlvPublicKeyBytes =
                KSPKOCCredentialsHelper.getTLVStructuredDataBytes(
                    6,
                    encryptedPublicKeyBytesWithFirstKey
                )
//            convert the byte array in TLV structured manner
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "TLV of Encrypted Public Key Hex : "
                            + KSReaderScanHelper.bytesToHexString(tlvPublicKeyBytes)
                )
            // Uses the same key bytes and the same random nonce as the public-key encryption, so
            // the single type 14 record covers both.
            val encryptedSignatureBytes =
                KSPKOCCredentialsHelper.getAESGCMEncryptedSecureDataBytes(
                    signatureBytes,
                    keyIdentifierBytes,
                    randomNonceBytes
                )//encrypt the signature bytes
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Encrypted Signature Hex : "
                            + KSReaderScanHelper.bytesToHexString(encryptedSignatureBytes)
                )
            // Wrapped under type 3.
            val tlvSignatureBytes =
                KSPKOCCredentialsHelper.getTLVStructuredDataBytes(
                    3,
                    encryptedSignatureBytes
                )  // convert the byte array in TLV structured manner
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "TLV of Encrypted Signature Hex : "
                            + KSReaderScanHelper.bytesToHexString(tlvSignatureBytes)
                )
            // The order is fixed: the public-key record comes before the signature record.
            val combineEncryptedSignatureAndPublicKeyBytes =
                KSReaderManufactureDataHelper.concatTwoByteArray(
                    tlvPublicKeyBytes,
                    tlvSignatureBytes
                )  // concatenate encrypted public key and signature bytes
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Combine TLV of Encrypted Signature and Public Key Hex : "
                            + KSReaderScanHelper.bytesToHexString(
                        combineEncryptedSignatureAndPublicKeyBytes
                    )
                )
            // Wrapped under type 14; this record always comes first in the final payload.
            val tlvRandomNonce =
                KSPKOCCredentialsHelper.getTLVStructuredDataBytes(
                    14, randomNonceBytes
                )  // append random nonce bytes
            DallanexLogger
                .i(
                    "getEncryptedSecureBytes",
                    "Random Nonce TLV Hex : " + KSReaderScanHelper.bytesToHexString(
                        tlvRandomNonce
                    )
                )
            // Can also set readerData.notifyDoorOpen as a side effect before returning.
            val readerCredentialBytes =
                getReaderCredentials(
                    readerData,
                    readerValidationMetaData
                )          //get the reader credential bytes from nonce,sourceGuid and cardHolderId.
            // Without reader credentials the payload is the nonce record followed by the key and
            // signature records.
            if (readerCredentialBytes == null) {
                secureBytes = KSReaderManufactureDataHelper.concatTwoByteArray(
                    tlvRandomNonce,
                    combineEncryptedSignatureAndPublicKeyBytes
                )
            } else {
                DallanexLogger
                    .i(
                        "getEncryptedSecureBytes",
                        ("Reader Credentials length : "
                                + readerCredentialBytes.size)
                    )
                // Reader credential bytes are appended exactly as the builder returns them,
                // without a TLV wrapper from this method.
                secureBytes = KSReaderManufactureDataHelper.concatThreeByteArray(
                    tlvRandomNonce,
                    combineEncryptedSignatureAndPublicKeyBytes,
                    readerCredentialBytes
                )
            }
            DallanexLogger.i(
                "getEncryptedSecureBytes",
                "Secure Data length : " + (secureBytes?.size ?: 0)
            )
        } else {
            DallanexLogger
                .i("getEncryptedSecureBytes", "Value Of Obfuscated Guid is null. ")
        }
        return secureBytes
    }

    /**
     * Fills a KSPKOCManufactureData with the hash, the reader data and the cardholder's public
     * key, then passes it to a builder chosen by KSPKOCReaderSpecificDataFactory. Overlay readers
     * also need card details for the source GUID; without them the method returns null. It also
     * returns null when the factory gives no builder.
     */
    private fun getReaderCredentials(
        readerData: KSReaderNetworkData?,
        readerValidationMetaData: KSPKOCReaderValidationMetaData?
    ): ByteArray? {
        var readerCredentialBytes: ByteArray? = null
        val sourceGuid = KSPKOCCredentialsHelper.getGuidFromByteArray(readerValidationMetaData?.sourceGuid)
        DallanexLogger.i("getReaderCredentials", "Value Of Source Guid - $sourceGuid")
        // Sets the flag on the shared readerData before it goes into manufactureData, so both the
        // builder and the caller's object see the value 2.
        if(readerData?.isIntentGiven == true || readerData?.isTappedToOpen == true){
            // for intent and tap to open, mark the door as notified
            DallanexLogger.i("getReaderCredentials","Notify Door Credential")
            readerData?.notifyDoorOpen = 2
        }
        val manufactureData = KSPKOCManufactureData()
        val hashBytes = getHashBytes(
            sourceGuid,
            readerValidationMetaData?.nonce,
            readerData?.cardholderID
        )       // get the hash bytes using obfuscate guid and nonce
        manufactureData.hashBytes = hashBytes
        manufactureData.readerNetworkData = readerData
        val readerPublicKeyBytes = KSPKOCCredentialsManager.getInstance().getPublicKeyBytes(KSAppPreference.getPrimaryUserCardHolderId())
        manufactureData.publicKeyBytes = readerPublicKeyBytes
        val reader =
            KSPKOCReaderSpecificDataFactory()
        // The builder is chosen from readerData and may be null, in which case the safe calls
        // below give null credentials.
        val manufactureSpecificDataBuilder: KSPKOCManufactureDataBytes? =
            reader.getInstance(readerData)
        //      OverlayReader Creation
        if (readerData?.readerConfigType != null && KSBLEServiceHelper.shouldWriteOverlayCredentials(
                readerData
            )
        ) {
            DallanexLogger.i(
                "getReaderCredentials",
                "Reader Type : Overlay : Checking for card credential for sourceGuid : $sourceGuid"
            )
            // readerData is non-null here because the readerConfigType check already passed.
            val cardDetails =
                KSPKOCCredentialsHelper.getCardDetails(readerData.cardholderID, sourceGuid)
            if (cardDetails != null) {
//                 Update manufacture data
//                if hexCredential not null prefer that else send virtualCard hex.
                if (cardDetails.hexCredential != null && cardDetails.hexCredential.isNotEmpty()) {
                    // A non-empty hexCredential takes priority over virtualCard.
                    DallanexLogger.i(
                        "getSignatureDataBytes",
                        "Hex Credential Found For Overlay Reader"
                    )
                    manufactureData.virtualCardHex = cardDetails.hexCredential
                } else {
                    DallanexLogger.i(
                        "getSignatureDataBytes",
                        "Virtual Card Details Found For Overlay Reader : " + (cardDetails.virtualCard != null)
                    )
                    // Used as the fallback, and may itself be null.
                    manufactureData.virtualCardHex = cardDetails.virtualCard
                }
                // Converted to Int for the builder.
                manufactureData.bitCount = cardDetails.bitCount.toInt()
                readerCredentialBytes =
                    manufactureSpecificDataBuilder?.getManufactureSpecificDataBytes(
                        manufactureData
                    )
            } else {
                DallanexLogger.i(
                    "getReaderCredentials",
                    "Reader Type : Overlay :No card credential found for sourceGuid : $sourceGuid"
                )
            }
        } else {
            // Readers with no config type, or ones that don't need overlay credentials, skip the
            // card lookup and get bytes from the builder directly.
            readerCredentialBytes =
                manufactureSpecificDataBuilder?.getManufactureSpecificDataBytes(manufactureData)
        }
        return readerCredentialBytes
    }

    private fun getHashBytes(
        sourceGuid: String,
        nonceBytes: ByteArray?,
        cardholderId: String?
    ): ByteArray? {
        var hashBytes: ByteArray? = null
        val obfuscatedGuid =
            KSBLEServiceDataModel.getInstance().getObfuscatedGuid(sourceGuid, cardholderId)
        DallanexLogger.i("getReaderCredentials", "Value Of Obfuscated Guid found : ${obfuscatedGuid != null}")
        if (obfuscatedGuid != null) {
            var obfuscatedGUIDBytes =
                KSPKOCCredentialsHelper.getBytesFromGUID(
                    UUID.fromString(
                        obfuscatedGuid
                    )
                )     // get the byte array of obfuscatedGuid

            // The nonce may be null here when getReaderCredentials receives metadata without one;
            // how the two arrays are combined is decided by the helper.
            obfuscatedGUIDBytes = KSPKOCCredentialsHelper.getNonceAndObfuscatedGuidBytes(
                nonceBytes,
                obfuscatedGUIDBytes
            )     // combine the nonce and obfuscatedGuid bytes

// get the hash of bytes
            hashBytes =
                KSPKOCCredentialsHelper.getSHA256HashBytes(
                    obfuscatedGUIDBytes
                )
        }
        return hashBytes
    }
}
