package com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscation

import com.dallanex.kastlesdk.ble.factory.KSPKOCReaderSpecificDataFactory
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCManufactureDataBytes
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCSignatureDataBytes
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper
import com.dallanex.kastlesdk.logger.utility.DallanexLogger
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import java.util.UUID

/**
 * Class that implements the logic to build secure data for the peripheral reader.
 */
class KSPKOCObfuscatedSignatureBytes : KSPKOCSignatureDataBytes {
    val tag = KSPKOCObfuscatedSignatureBytes::class.java
    override fun getSignatureDataBytes(
        characteristicBytes: ByteArray?,
        networkData: KSReaderNetworkData?
    ): ByteArray? {
        // This is assigned only inside the let block below, so it stays null on every path where a
        // lookup fails.
        var secureData: ByteArray? = null

        //Getting valid data for Nonce and source Guid from provided characteristic bytes.
        KSPKOCCredentialsHelper.getPKOCReaderValidationDataFromGattBytes(characteristicBytes)
            ?.let { nonceAndSourceGuidBytes ->

                DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Nonce - ${KSReaderScanHelper.bytesToHexString(nonceAndSourceGuidBytes.nonce)}")
                DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Source Guid - ${KSReaderScanHelper.bytesToHexString(nonceAndSourceGuidBytes.sourceGuid)}")

                //Getting string representation of source Guid.
                val sourceGuidString =
                    KSPKOCCredentialsHelper.getGuidFromByteArray(nonceAndSourceGuidBytes.sourceGuid)
                DallanexLogger.i("getSignatureDataBytes", "Value Of Source Guid - $sourceGuidString")

                //Finding obfuscated guid for the given source guid.
                val obfuscatedGuid =
                    KSBLEServiceDataModel.getInstance().getObfuscatedGuid(sourceGuidString, networkData?.cardholderID)
                DallanexLogger.i("getSignatureDataBytes", "Value Of Obfuscated Guid - $obfuscatedGuid")

                val nonceBytes = nonceAndSourceGuidBytes.nonce

                //Creating secure data from the provided data.
                secureData = getSecureDataBytes(
                    obfuscatedGuid,
                    nonceBytes,
                    sourceGuidString,
                    networkData
                )

            } ?: kotlin.run {
            // This runs only when the helper returned null; secureData stays null and is returned
            // unchanged.
            DallanexLogger.i("getSignatureDataBytes", "Did not get valid data of Nonce and Source Guid.")
        }
        return secureData
    }

    /**
     * The output order is fixed: the public key TLV, then the signature TLV, then the reader
     * credential bytes when there are any. The buffer size and the copy offsets below must agree
     * with this order.
     */
    private fun getSecureDataBytes(
        obfuscatedGuid: String?,
        nonceBytes: ByteArray,
        sourceGuid: String,
        networkData: KSReaderNetworkData?
    ): ByteArray? {
        var secureData: ByteArray? = null
        obfuscatedGuid?.let { obfuscatedGuidString ->
            //Getting valid UUID for obfuscated guid string
            val stateUuidBytes = UUID.fromString(obfuscatedGuidString)

            //Getting bytes from the obtained UUID
            val obfuscatedGuidBytes =
                KSPKOCCredentialsHelper.getBytesFromGUID(stateUuidBytes)

            DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Obfuscated Guid - ${KSReaderScanHelper.bytesToHexString(obfuscatedGuidBytes)}")

            //Concatenating the nonce and obfuscatedGuid bytes.
            val nonceAndObfuscatedGuidBytes =
                KSPKOCCredentialsHelper.getNonceAndObfuscatedGuidBytes(nonceBytes, obfuscatedGuidBytes)

            DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Nonce and Obfuscated Guid - ${KSReaderScanHelper.bytesToHexString(nonceAndObfuscatedGuidBytes)}")

            //Finding hashed bytes using SHA256.
            val hashedBytes = KSPKOCCredentialsHelper.getSHA256HashBytes(nonceAndObfuscatedGuidBytes)

            val nonceAndObfuscatedGuidHashedBytes =
                KSPKOCCredentialsHelper.getNonceAndObfuscatedGuidHashedBytes(hashedBytes)

            DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Computed Hash Bytes - ${KSReaderScanHelper.bytesToHexString(nonceAndObfuscatedGuidHashedBytes)}")


            //Getting the obfuscated public key bytes of the primary cardholder.
            val obfuscatedPublicKeyBytes =
                KSPKOCCredentialsManager.getInstance()
                    .getObfuscatedPublicKeyBytes(KSAppPreference.getPrimaryUserCardHolderId(), nonceAndObfuscatedGuidHashedBytes)

            // TLV type 6: public key
            val structuredObfuscatedPublicKeyBytes =
                KSPKOCCredentialsHelper.getTLVStructuredDataBytes(
                    6,
                    obfuscatedPublicKeyBytes
                )

            DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Obfuscated Public Key - ${KSReaderScanHelper.bytesToHexString(obfuscatedPublicKeyBytes)}")


            //Getting bytes of signature to be added to the final array to pass to peripheral reader
            val signatureBytes =  KSPKOCCredentialsManager.getInstance().getDigitalSignatureBytes(KSAppPreference.getPrimaryUserCardHolderId(), nonceBytes)

            // TLV type 3: signature
            val structuredSignatureBytes =
                KSPKOCCredentialsHelper.getTLVStructuredDataBytes(
                    3,
                    signatureBytes
                )

            DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Signature Bytes - ${KSReaderScanHelper.bytesToHexString(signatureBytes)}")


            /** Adding intentGiven and Tapped to open logic. */
            if (networkData != null && (networkData.isIntentGiven || networkData.isTappedToOpen)) {
                DallanexLogger.i("getSignatureDataBytes", "Notify Door Credential")
                // This changes the caller's networkData object, and the change stays on it after
                // this call. It is set before getReaderCredentials runs, so the value is already
                // in place when networkData reaches the reader-specific builder.
                networkData.notifyDoorOpen = 2
            }

            val readerCredentialData =
                getReaderCredentials(networkData, hashedBytes, sourceGuid)

            // The sum must match the copies below exactly. For example, TLV blocks of 10 and 20
            // bytes plus 5 credential bytes give a 35-byte buffer; without credentials the buffer
            // is 30 bytes.
            val secureDataSize =
                if (readerCredentialData != null) {
                    structuredObfuscatedPublicKeyBytes.size +
                            structuredSignatureBytes.size +
                            readerCredentialData.size
                } else {
                    structuredObfuscatedPublicKeyBytes.size +
                            structuredSignatureBytes.size
                }


            //Creating the final array to be passed to peripheral reader with public key appended first followed by signature.
            secureData = ByteArray(secureDataSize)


            // This is the write offset into secureData. After the public key copy it equals the
            // length of the public key TLV.
            var byteCopyIndex = 0
            System.arraycopy(
                structuredObfuscatedPublicKeyBytes,
                0,
                secureData,
                byteCopyIndex,
                structuredObfuscatedPublicKeyBytes.size
            )
            byteCopyIndex += structuredObfuscatedPublicKeyBytes.size
            System.arraycopy(
                structuredSignatureBytes,
                0,
                secureData,
                byteCopyIndex,
                structuredSignatureBytes.size
            )

            /** Appending reader credentials, if any. */
            readerCredentialData?.let {
                DallanexLogger.i(
                    "getSignatureDataBytes",
                    "Reader Credential Hex String : ${KSReaderScanHelper.bytesToHexString(it)}"
                )

                // The offset moves past the signature only here, so the credentials start right
                // after it. In the example above they start at offset 30 and fill bytes 30 to 34.
                byteCopyIndex += structuredSignatureBytes.size
                System.arraycopy(
                    it,
                    0,
                    secureData,
                    byteCopyIndex,
                    it.size
                )
            }

            DallanexLogger.i("getSignatureDataBytes", "Hex Value Of Secure Data - ${KSReaderScanHelper.bytesToHexString(secureData)}")


        }?: kotlin.run {
            DallanexLogger.i("getSignatureDataBytes", "Did not find matching obfuscated Guid for a source Guid.")
        }
        return secureData
    }


    /**
     * Function to load manufacture specific data.
     */
    private fun getReaderCredentials(
        networkData: KSReaderNetworkData?,
        hashedBytes: ByteArray,
        sourceGuid: String
    ): ByteArray? {
        // The validation data carries the full SHA-256 hash, the network data and the primary
        // cardholder's public key. The factory picks a reader-specific builder based on
        // networkData.
        var readerSpecificData: KSPKOCManufactureDataBytes?
        var readerCredentialData: ByteArray? = null
        val readerValidationData = KSPKOCManufactureData()
        readerValidationData.hashBytes = hashedBytes
        readerValidationData.readerNetworkData = networkData
        readerValidationData.publicKeyBytes =
            KSPKOCCredentialsManager.getInstance()
                .getPublicKeyBytes(KSAppPreference.getPrimaryUserCardHolderId())
        // If the factory returns null, every ?. call below yields null and nothing is appended
        // after the signature.
        readerSpecificData = KSPKOCReaderSpecificDataFactory().getInstance(networkData)

        // for Dallanex Overlay reader, we are looking for cardDetail credential for KSCardDetailsEntries
        if (networkData != null &&
            networkData.readerConfigType != null &&
            KSBLEServiceHelper.shouldWriteOverlayCredentials(networkData)){
            // Search for source guid and cardholder match to match last saved credentials.
            DallanexLogger.i(
                "getSignatureDataBytes",
                "Reader Type : Overlay : Checking for card credential for sourceGuid : $sourceGuid"
            )
            // Overlay readers get credentials only when saved card details match both the
            // cardholder ID and the source GUID. With no match, the builder is never called and
            // null is returned.
            KSPKOCCredentialsHelper.getCardDetails(
                networkData.cardholderID,
                sourceGuid
            )?.let {
                // A non-empty hex credential is preferred; virtualCard is used only when
                // hexCredential is null or empty.
                readerValidationData.virtualCardHex = it.hexCredential.let { hexCredential ->
                    // Check if saved credential is hexcredential
                    if (hexCredential.isNullOrEmpty()){
                        DallanexLogger.i(
                            "getSignatureDataBytes",
                            "Virtual Card Details Found For Overlay Reader"
                        )
                        // card credential is not hex, sending card details
                        it.virtualCard
                    }
                    else {
                        DallanexLogger.i(
                            "getSignatureDataBytes",
                            "Hex Credential Found For Overlay Reader"
                        )
                        // sending hex credential
                        it.hexCredential
                    }
                }

                // The bit count comes from the same matched card details as the credential value.
                readerValidationData.bitCount = it.bitCount
                readerCredentialData = readerSpecificData?.getManufactureSpecificDataBytes(readerValidationData)
            } ?: run {
                DallanexLogger.i(
                    "getSignatureDataBytes",
                    "Reader Type : Overlay :No card credential found for sourceGuid : $sourceGuid"
                )
            }

        } else {
            // All other cases, including a null networkData, call the builder without setting
            // virtualCardHex or bitCount.
            readerCredentialData = readerSpecificData?.getManufactureSpecificDataBytes(readerValidationData)
        }

        return readerCredentialData
    }

}
