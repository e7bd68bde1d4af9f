/*
 * Runs the phone side of a PKOC reader exchange over BLE GATT, using an ephemeral ECDH key
 * agreement. After service discovery, a background thread builds a random nonce, an ephemeral key
 * pair and a shared secret with the reader's stored public key. Meanwhile the code enables
 * notifications on the read characteristic and then reads it to get the reader's nonce and source
 * GUID. The read callback waits for that thread, then writes the ephemeral public key and the
 * phone's nonce as TLVs. Reader notifications carry either a one-entry status TLV that ends the
 * session, or a signature over the phone's nonce; once that signature verifies, the phone signs
 * the reader's nonce, adds reader-type data, encrypts the result and writes it. The nonce, key and
 * GUID fields link these callbacks, so they depend on GATT events arriving in this order.
 */
package com.dallanex.kastlesdk.ble.dallanex.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.dallanex.model.KSGattTLVStructureData;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCManufactureData;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCReaderValidationMetaData;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCDefaultReaderDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCOSDPV7ReaderDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCQuadReaderDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.ecdhe.KSPKOCOpenDoorCommandECDHEDataBytes;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.ecdhe.KSPKOCOverlayECDHEDataBytes;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import javax.crypto.SecretKey;

/**
 * GATT callback for PKOC readers. It uses mGattService, mKSReaderInfo and mBleOperationCallback,
 * which it does not declare and so inherits from KSDallanexReaderGattCallback.
 */
class KSDallanexPKOCReaderECDHGattCallback extends KSDallanexReaderGattCallback {

    private static final String TAG = KSDallanexPKOCReaderECDHGattCallback.class.getSimpleName();

    /**
     * Standard Client Characteristic Configuration descriptor UUID; writing
     * ENABLE_NOTIFICATION_VALUE to it on the read characteristic turns on the notifications
     * handled in onCharacteristicChanged.
     */
    public static final UUID PKOC_DESCRIPTOR_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic that is both read once, for the reader's nonce and source GUID, and
     * subscribed to for the reader's later TLV notifications.
     */
    public static final UUID PKOC_CHARACTERISTIC_READ_UUID = UUID.fromString("e5b1b3b5-3cca-3f76-cd86-a884cc239692");

    /**
     * Characteristic used for every phone-to-reader write in this class, always with
     * WRITE_TYPE_NO_RESPONSE.
     */
    public static final UUID PKOC_CHARACTERISTIC_WRITE_UUID = UUID.fromString("fe278a85-89ae-191f-5dde-841202693835");

    public static final UUID PKOC_GATT_SERVICE_UUID = UUID.fromString("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810");

    /**
     * Ephemeral key pair; its public half is sent to the reader and its private half derives
     * mSecretKey.
     */
    private KeyPair mECDHKeyPair;
    /**
     * Shared ECDH secret; its SHA-256 hash is the AES key for the final encrypted payload.
     */
    private SecretKey mSecretKey;
    /**
     * Phone-generated 16-byte nonce; sent to the reader as TLV type 2, and the reader's signature
     * in onCharacteristicChanged is verified against it.
     */
    private byte mRandomGeneratedNonce[];
    /**
     * Reader-supplied nonce from the first read; the phone signs it, and the QUAD hash also uses
     * it.
     */
    private byte mTempNonce[];
    /**
     * Reader source GUID from the first read; used for the overlay card lookup and the QUAD hash.
     */
    private byte mSourceGuidBytes[];
    private PublicKey mReaderPublicKey;
    /**
     * Chooses between requesting an MTU first and registering for notifications straight away;
     * starts false, so registration normally happens directly.
     */
    private boolean mShouldRequestMTU = false;
    /**
     * Volatile so that a read on a GATT callback thread sees the thread started in
     * onServicesDiscovered before joining it.
     */
    private volatile Thread mGenerateDataThread;

    /**
     * Passes nulls to the base constructor.
     */
    protected KSDallanexPKOCReaderECDHGattCallback() {
        super(null, null, null);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
    }

    /**
     * Ignores the negotiated mtu and status and moves on to notification registration, the same
     * next step as the non-MTU path.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        registerCharacteristic(gatt);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Key generation starts before the GATT setup calls, so it runs during the descriptor
        // write and the characteristic read; onCharacteristicRead joins the thread before using
        // its output.
        generateRequiredDataAsync();

        if (mShouldRequestMTU) {
            // Registration then continues from onMtuChanged once the stack reports the new MTU.
            gatt.requestMtu(240);
        } else {
            registerCharacteristic(gatt);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Handles the single read issued from onDescriptorWrite, whose value holds the reader's
        // nonce and source GUID.
        super.onCharacteristicRead(gatt, characteristic, status);
        try {
            boolean error = true;
            byte[] characteristicBytes = characteristic.getValue();

            // Values shorter than 36 bytes are rejected before parsing, e.g. a 20-byte value
            // reports the unlock error and returns without writing anything.
            if (characteristicBytes.length < 36) {
                DallanexLogger.i(TAG, "Nonce and Source Guid bytes is less than 36... returning...");
                sendReaderUnlockError(gatt, null);
                return;
            }
            // If parsing yields null, mTempNonce keeps its earlier value, which is null on a fresh
            // session, so the branch below reports "Nonce data is null".
            KSPKOCReaderValidationMetaData readerValidationMetaData = KSPKOCCredentialsHelper.getPKOCReaderValidationDataFromGattBytes(characteristicBytes);

            if (readerValidationMetaData != null) {
                DallanexLogger.i(TAG, "Hex Value Of Nonce - " + KSReaderScanHelper.bytesToHexString(readerValidationMetaData.getNonce()));
                DallanexLogger.i(TAG, "Hex Value Of Source Guid - " + KSReaderScanHelper.bytesToHexString(readerValidationMetaData.getSourceGuid()));
                mTempNonce = readerValidationMetaData.getNonce();
                mSourceGuidBytes = readerValidationMetaData.getSourceGuid();
            }
            // Copies the volatile field to a local before the null check, so the check and the
            // join act on the same thread.
            Thread generateDataThread = mGenerateDataThread;
            if (generateDataThread != null) {
                // Blocks this GATT callback until key generation finishes; mRandomGeneratedNonce,
                // mSecretKey and mECDHKeyPair are only read after this point, and an
                // InterruptedException falls to the catch below.
                generateDataThread.join();
            }
            if (mTempNonce != null) {
                DallanexLogger.i(TAG, "OnCharacteristicRead - received nonce details : " + KSReaderScanHelper.bytesToHexString(mTempNonce));
                DallanexLogger.i(TAG, "OnCharacteristicRead - generatedNonce : " + KSReaderScanHelper.bytesToHexString(mRandomGeneratedNonce));
                // TLV type 2 carries the phone's own nonce, which the reader is expected to sign
                // and return as TLV type 8.
                byte[] nonceTLVBytes = KSPKOCCredentialsHelper.getTLVStructuredDataBytes(2, mRandomGeneratedNonce);
                DallanexLogger.i(TAG, "OnCharacteristicRead - nonceTLVBytes - " + KSReaderScanHelper.bytesToHexString(nonceTLVBytes));
                // Both are null when the authorized reader has no public key or key generation
                // failed; that case skips the write and reports onError.
                if (mSecretKey != null && mECDHKeyPair != null) {
                    DallanexLogger.i(TAG, "OnCharacteristicRead - Secret Key Already Created");
                    byte[] publicKeyBytes = mECDHKeyPair.getPublic().getEncoded();
                    DallanexLogger.i(TAG, "OnCharacteristicRead - publicKeyBytes : " + KSReaderScanHelper.bytesToHexString(publicKeyBytes));
                    // The encoded public key carries an ASN.1 header, which is stripped so that
                    // only the raw key bytes go into TLV type 7.
                    byte[] publicKeyBytesNoASN = KSPKOCCredentialsHelper.removeASNHeaderFromPublicKey(publicKeyBytes);
                    DallanexLogger.i(TAG, "OnCharacteristicRead - publicKeyBytes after ASN removed : " + KSReaderScanHelper.bytesToHexString(publicKeyBytesNoASN));
                    byte[] tlvPublicKeyBytes = KSPKOCCredentialsHelper.getTLVStructuredDataBytes(7, publicKeyBytesNoASN);
                    DallanexLogger.i(TAG, "OnCharacteristicRead - tlvPublicKeyBytes : " + KSReaderScanHelper.bytesToHexString(tlvPublicKeyBytes));
                    // The reader receives the public key TLV first, followed by the nonce TLV.
                    byte[] dataBytes = KSReaderManufactureDataHelper.concatTwoByteArray(tlvPublicKeyBytes, nonceTLVBytes);
                    DallanexLogger.i(TAG, "OnCharacteristicRead - final dataBytes : " + KSReaderScanHelper.bytesToHexString(dataBytes));
                    BluetoothGattCharacteristic gattCharacteristic = mGattService.getCharacteristic(PKOC_CHARACTERISTIC_WRITE_UUID);
                    if (gattCharacteristic != null) {
                        // No-response write, so onCharacteristicWrite does not drive the next
                        // step; the reader's answer comes back through onCharacteristicChanged.
                        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        gattCharacteristic.setValue(dataBytes);
                        DallanexLogger.i(TAG, "onCharacteristicRead - Write Secure Data Successfully - " + gatt.writeCharacteristic(gattCharacteristic));
                        error = false;
                    } else {
                        DallanexLogger.i(TAG, "Write Characteristic is null.");
                    }
                } else {
                    DallanexLogger.i(TAG, "KPBLEECDHEGattCallback: OnCharacteristicRead - secretKey or cardKeyPair is null");
                }
            } else {
                DallanexLogger.i(TAG, "ECDHE FLOW: OnCharacteristicReadException - Nonce data is null");
            }
            // Covers every path above that did not reach the write, including a missing write
            // characteristic.
            if (error) {
                mBleOperationCallback.onError(gatt);
            }
        } catch (Exception e) {
            DallanexLogger.i(TAG, "ECDHE FLOW: OnCharacteristicReadException" + e.getMessage());
            sendReaderUnlockError(gatt, null);
        }

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        DallanexLogger.i(TAG, "onCharacteristicChanged - invoked");
        // Disposes the base-class GATT timer on each notification; it is started again by
        // initGattTimerHandler only after the encrypted write below.
        disposeGattHandler();
        if (characteristic != null) {
            boolean error = true;
            // Splits the notification value into TLV entries; the entry count and types decide
            // between the status path and the signature path.
            List<KSGattTLVStructureData> gattTLVStructureDataBytes = KSPKOCCredentialsHelper.parseTLVStructuredGattDataBytesArray(characteristic.getValue());
            // Exactly one entry of type 4 is a final status from the reader; a single entry of any
            // other type falls through to the signature path.
            if (gattTLVStructureDataBytes.size() == 1) {
                KSGattTLVStructureData gattTLVStructureData = gattTLVStructureDataBytes.get(0);
                if (gattTLVStructureData.getGattType() == 4) {
                    byte statusCode = gattTLVStructureData.getGattValue()[0];
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Response Received with value : " + statusCode);
                    // Status value 1 means the reader unlocked: the post-write processing runs,
                    // success is reported, and the offline access report is sent with true.
                    if (gattTLVStructureData.getGattValue()[0] == 1) {
                        DallanexLogger.i(TAG, "onCharacteristicChanged - Response success");
                        postWriteCharacteristicProcess(mKSReaderInfo, KSBLEElevatorUtil.isReaderTouchLessElevatorAndSmartElevatorReader(mKSReaderInfo));
                        mBleOperationCallback.onSuccess(gatt);
                        invokeReportOfflineAccessAPI(true);
                    } else {
                        DallanexLogger.i(TAG, "onCharacteristicChanged - Response Failure");
                        int errorMsgResId;
                        // Maps the failure status to a message, e.g. 2 selects the access-denied
                        // string, 6 the verification string, and 0 or any unlisted value such as 5
                        // the generic unlock error.
                        if (statusCode == 0) {
                            errorMsgResId = R.string.error_dallanex_pkoc_reader_unlock_error;
                        } else if (statusCode == 2) {
                            errorMsgResId = R.string.error_dallanex_pkoc_reader_access_denied_error;
                        } else if (statusCode == 6) {
                            errorMsgResId = R.string.error_dallanex_pkoc_reader_verification_error;
                        } else {
                            errorMsgResId = R.string.error_dallanex_pkoc_reader_unlock_error;
                        }
                        // Without an app context the message stays null, and sendReaderUnlockError
                        // then falls back to the default string if a context is available there.
                        Context context = DallanexManager.getInstance().getAppContext();
                        String message = null;
                        if (context != null) {
                            message = context.getString(errorMsgResId);
                        }
                        sendReaderUnlockError(gatt, message);
                        invokeReportOfflineAccessAPI(false);
                    }
                    // Returns so that a status notification never reaches the signature handling
                    // or the trailing onError.
                    return;
                }
            }
            if (gattTLVStructureDataBytes.size() >= 1) {
                // The reader's signature is TLV type 8; a type-8 probe object is used with
                // indexOf, so the match depends on how KSGattTLVStructureData defines equals.
                KSGattTLVStructureData digitalSignatureData = new KSGattTLVStructureData(8);
                int indexOfDigitalSignatureData = gattTLVStructureDataBytes.indexOf(digitalSignatureData);
                if (indexOfDigitalSignatureData != -1) {
                    digitalSignatureData = gattTLVStructureDataBytes.get(indexOfDigitalSignatureData);
                }
                boolean isCharacteristicToBeWrite = false;
                if (digitalSignatureData != null) {
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Digital Signature Data :" + KSReaderScanHelper.bytesToHexString(digitalSignatureData.getGattValue()));
                    // The reader sends a raw signature; the ASN.1 header is added back so that
                    // verifySignature can check it.
                    byte[] digitalSignatureBytes = KSPKOCCredentialsHelper.addASNHeaderInSignature(digitalSignatureData.getGattValue());
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Digital Signature Data with ASN :" + KSReaderScanHelper.bytesToHexString(digitalSignatureBytes));

                    if (mReaderPublicKey != null) {
                        // Confirms the reader signed the phone's nonce from mRandomGeneratedNonce
                        // with the private key matching mReaderPublicKey; only a true result
                        // allows the credential write.
                        isCharacteristicToBeWrite = KSPKOCCredentialsHelper.verifySignature(digitalSignatureBytes, mRandomGeneratedNonce, mReaderPublicKey);
                        DallanexLogger.i(TAG, "Signature Verified");
                    } else {
                        DallanexLogger.i(TAG, "Reader Public Key is null.");
                    }
                } else {
                    DallanexLogger.i(TAG, "Either Nonce or/and Digital Signature are null");
                }
                // The credential is sent only when the reader's nonce was received in
                // onCharacteristicRead and the reader's signature verified; otherwise the trailing
                // onError runs.
                if (mTempNonce != null && isCharacteristicToBeWrite) {
                    // The primary card holder's credential signs the reader's nonce, which proves
                    // possession of the credential key to the reader.
                    byte[] signatureBytes = KSPKOCCredentialsManager.getInstance().getDigitalSignatureBytes(KSAppPreference.getPrimaryUserCardHolderId(), mTempNonce);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Signature Data :" + KSReaderScanHelper.bytesToHexString(signatureBytes));
                    byte[] signatureBytesNoASN = KSPKOCCredentialsHelper.removeASNHeaderFromSignature(signatureBytes);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Signature Data with remove ASN :" + KSReaderScanHelper.bytesToHexString(signatureBytesNoASN));
                    // The signature goes out without its ASN.1 header, as TLV type 3.
                    byte[] signatureTLVBytes = KSPKOCCredentialsHelper.getTLVStructuredDataBytes(3, signatureBytesNoASN);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Signature Data with TLV :" + KSReaderScanHelper.bytesToHexString(signatureTLVBytes));
                    byte[] publicKeyBytes = KSPKOCCredentialsManager.getInstance().removeASNHeaderFromPublicKey(
                            KSPKOCCredentialsManager.getInstance().getPublicKeyBytes(KSAppPreference.getPrimaryUserCardHolderId()));
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Public Key Data bytes After Uncompressed : " + KSReaderScanHelper.bytesToHexString(publicKeyBytes));
                    // The primary card holder's public key, without its ASN.1 header, goes out as
                    // TLV type 1.
                    byte[] publicKeyTLVBytes = KSPKOCCredentialsHelper.getTLVStructuredDataBytes(1, publicKeyBytes);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Public key TLV Data :" + KSReaderScanHelper.bytesToHexString(publicKeyTLVBytes));
                    // Plaintext order is public key TLV, then signature TLV, then any
                    // reader-specific manufacture data appended below.
                    byte[] secureData = KSReaderManufactureDataHelper.concatTwoByteArray(publicKeyTLVBytes, signatureTLVBytes);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Final TLV Signature data :" + KSReaderScanHelper.bytesToHexString(secureData));
                    // Without authorize-reader data, no manufacture data is added and only the two
                    // TLVs are encrypted and sent.
                    KSReaderNetworkData readerData = mKSReaderInfo.getAuthorizeReader();
                    byte[] manufactureSpecificData = null;
                    if (readerData != null) {
                        // An explicit intent or a tap-to-open marks the reader data with
                        // notify-door-open value 2 before it is packed into the manufacture data.
                        if (readerData.isIntentGiven() || readerData.isTappedToOpen()) {
                            readerData.setNotifyDoorOpen(2);
                        }
                        KSPKOCManufactureData manufactureData = new KSPKOCManufactureData();
                        manufactureData.setHashBytes(null);
                        manufactureData.setReaderNetworkData(readerData);
                        // The manufacture data uses getPublicKeyBytes, whereas the TLV above uses
                        // the uncompressed form (no ASN header) of the same key.
                        byte[] pkocPublicKeyBytes = KSPKOCCredentialsManager.getInstance().getPublicKeyBytes(KSAppPreference.getPrimaryUserCardHolderId());
                        DallanexLogger.i(TAG, "onCharacteristicChanged - PKOC public key :" + KSReaderScanHelper.bytesToHexString(pkocPublicKeyBytes));
                        manufactureData.setPublicKeyBytes(pkocPublicKeyBytes);
                        // The checks run in this order and only the first match builds data:
                        // default PKOC, open door, overlay, QUAD, then OSDPv7.
                        if (readerData.getReaderConfigType() != null && KSBLEServiceHelper.shouldWriteDefaultPKOCCredentials(readerData)) {
                            DallanexLogger.i(TAG, "Reader Type : Default PKOC Credential");
                            KSPKOCDefaultReaderDataBytes defaultDataBytes = new KSPKOCDefaultReaderDataBytes();
                            manufactureSpecificData = defaultDataBytes.getManufactureSpecificDataBytes(manufactureData);
                            DallanexLogger.i(TAG, "Reader Type : Default PKOC Credential Hex String : " + KSReaderScanHelper.bytesToHexString(manufactureSpecificData));
                        } else if (readerData.getReaderConfigType() != null && KSBLEServiceHelper.shouldWriteOpenDoorCredentials(readerData)) {
                            DallanexLogger.i(TAG, "Reader Type : PKOC Open Door Credentials Credential");
                            KSPKOCOpenDoorCommandECDHEDataBytes openDoorCommandDataBytes = new KSPKOCOpenDoorCommandECDHEDataBytes();
                            manufactureSpecificData = openDoorCommandDataBytes.getManufactureSpecificDataBytes(manufactureData);
                            DallanexLogger.i(TAG, "Reader Type : PKOC Open Door Credentials Credential Hex String : " + KSReaderScanHelper.bytesToHexString(manufactureSpecificData));
                        }
                        else if (readerData.getReaderConfigType() != null && KSBLEServiceHelper.shouldWriteOverlayCredentials(readerData)) {
                            DallanexLogger.i(TAG, "Reader Type : Overlay");
                            // The overlay card is looked up by cardholder ID and the hex form of
                            // the reader's source GUID; if none is found, nothing is appended.
                            KSCardDetailsNetworkData cardDetailsNetworkData = KSPKOCCredentialsHelper.getCardDetails(readerData.getCardholderID(), KSReaderScanHelper.bytesToHexString(mSourceGuidBytes));
                            if (cardDetailsNetworkData != null) {
                                // Uses the hex credential when it is present and falls back to the
                                // virtual card value when it is empty.
                                if (!TextUtils.isEmpty(cardDetailsNetworkData.getHexCredential())) {
                                    DallanexLogger.i("getSignatureDataBytes", "Hex Credential Found For Overlay Reader");
                                    manufactureData.setVirtualCardHex(cardDetailsNetworkData.getHexCredential());
                                } else {
                                    DallanexLogger.i("getSignatureDataBytes", "Virtual Card Details Found For Overlay Reader");
                                    manufactureData.setVirtualCardHex(cardDetailsNetworkData.getVirtualCard());
                                }
                                manufactureData.setBitCount(cardDetailsNetworkData.getBitCount());
                                KSPKOCOverlayECDHEDataBytes overlayReaderDataBytes = new KSPKOCOverlayECDHEDataBytes();
                                manufactureSpecificData = overlayReaderDataBytes.getManufactureSpecificDataBytes(manufactureData);
                                DallanexLogger.i(TAG, "onCharacteristicChanged - Overlay Credential Hex String : " + KSReaderScanHelper.bytesToHexString(manufactureSpecificData));
                            } else {
                                DallanexLogger.i(TAG, "onCharacteristicChanged - Overlay Virtual card detail not found for readerID and configType : " + readerData.getReaderId() + ", " + readerData.getReaderConfigType());
                            }
                        } else if (readerData.getReaderConfigType() != null && KSBLEServiceHelper.shouldWriteQUADCredentials(readerData)) {
                            // The QUAD payload needs a hash over the reader's nonce, the source
                            // GUID and the cardholder ID; a null hash leaves
                            // manufactureSpecificData null.
                            byte[] hashData = KSPKOCCredentialsHelper.getComputedHashBytes(mTempNonce, mSourceGuidBytes, mKSReaderInfo.getAuthorizeReader().getCardholderID());
                            if (hashData != null) {
                                manufactureData.setHashBytes(hashData);
                                DallanexLogger.i(TAG, "Reader Type : PKOC QUAD Credentials");
                                KSPKOCQuadReaderDataBytes quadOSDPV7ReaderDataBytes = new KSPKOCQuadReaderDataBytes();
                                manufactureSpecificData = quadOSDPV7ReaderDataBytes.getManufactureSpecificDataBytes(manufactureData);
                                DallanexLogger.i(TAG, "Reader Type : PKOC QUAD Credentials Hex String : " + KSReaderScanHelper.bytesToHexString(manufactureSpecificData));
                            } else {
                                DallanexLogger.i(TAG, "hasBytes is null");
                            }
                        } else if (readerData.getReaderConfigType() != null && KSBLEServiceHelper.shouldWriteOSDPV7Credentials(readerData)) {
                            DallanexLogger.i(TAG, "Reader Type : PKOC OSDPv7 Credentials");
                            KSPKOCOSDPV7ReaderDataBytes pkocosdpv7ReaderDataBytes = new KSPKOCOSDPV7ReaderDataBytes();
                            manufactureSpecificData = pkocosdpv7ReaderDataBytes.getManufactureSpecificDataBytes(manufactureData);
                            DallanexLogger.i(TAG, "Reader Type : PKOC OSDPv7 Credentials Hex String : " + KSReaderScanHelper.bytesToHexString(manufactureSpecificData));
                        }
                    }
                    // If no reader type matched or its builder produced nothing, the payload stays
                    // as the public key and signature TLVs only.
                    if (manufactureSpecificData != null) {
                        secureData = KSReaderManufactureDataHelper.concatTwoByteArray(secureData, manufactureSpecificData);
                    }
                    DallanexLogger.i(TAG, "onCharacteristicChanged - secure Data with reader specific :" + KSReaderScanHelper.bytesToHexString(secureData));
                    // The AES key is the SHA-256 hash of the encoded shared secret, so both sides
                    // derive it from the same ECDH agreement.
                    byte[] secretKeySHA256Data = KSPKOCCredentialsHelper.getSHA256HashBytes(mSecretKey.getEncoded());
                    byte[] secureDataEncrypted = KSPKOCCredentialsHelper.getAESEncryptedSecureDataBytes(secureData, secretKeySHA256Data);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Encrypted Secure Data :" + KSReaderScanHelper.bytesToHexString(secureDataEncrypted));
                    // The ciphertext is wrapped in a TLV of type 64 by the ECDHE-specific helper
                    // before it is written.
                    byte[] secureDataEncryptedTLV = KSPKOCCredentialsHelper.getECDHETLVStructuredEncreyptedDataBytes(64, secureDataEncrypted);
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Final Encrypted Secure Data TLV for write characteristic :" + KSReaderScanHelper.bytesToHexString(secureDataEncryptedTLV));
                    DallanexLogger.i(TAG, "onCharacteristicChanged - Final Encrypted Secure Data TLV Length :" + (secureDataEncryptedTLV.length));
                    BluetoothGattCharacteristic gattCharacteristic = mGattService.getCharacteristic(PKOC_CHARACTERISTIC_WRITE_UUID);
                    if (gattCharacteristic != null) {
                        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        gattCharacteristic.setValue(secureDataEncryptedTLV);
                        boolean isWritten = gatt.writeCharacteristic(gattCharacteristic);
                        // The timer starts right after the write, so the reader's status
                        // notification arrives under a fresh timeout.
                        initGattTimerHandler(gatt);
                        DallanexLogger.i(TAG, "onCharacteristicRead - Write Secure Data Successfully - " + isWritten);
                        error = false;
                    } else {
                        DallanexLogger.i(TAG, "Write Characteristic is null.");
                    }
                } else {
                    DallanexLogger.i(TAG, "Temp Public key were not sent successfully.");
                }
            } else {
                DallanexLogger.i(TAG, "Gatt TLV Structured data bytes size is not two.");
            }
            // Covers a missing write characteristic, a failed signature check, a missing reader
            // nonce and an empty TLV list.
            if (error) {
                mBleOperationCallback.onError(gatt);
            }
        }
    }

    /**
     * Only logs; all writes here use no-response mode, and the flow advances on notifications
     * rather than write confirmations.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        DallanexLogger.i(TAG, "onCharacteristicWrite - writes bytes on Gatt Characteristic.");
    }

    /**
     * The status is not inspected; any descriptor write completion triggers the read of the
     * reader's nonce and source GUID.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        DallanexLogger.i(TAG, "onDescriptorWrite - send read request to receive SG and Nonce.");
        BluetoothGattCharacteristic gattCharacteristic = mGattService.getCharacteristic(PKOC_CHARACTERISTIC_READ_UUID);
        if (gattCharacteristic != null) {
            DallanexLogger.i(TAG, "onDescriptorWrite - send read request to receive SG and Nonce successfully - " + gatt.readCharacteristic(gattCharacteristic));
        } else {
            // If the read characteristic is missing, the session ends with the default unlock
            // error.
            sendReaderUnlockError(gatt, null);
        }
    }

    /**
     * Turns on local notification delivery for the read characteristic and writes the CCC
     * descriptor; completion of that write continues in onDescriptorWrite.
     */
    private void registerCharacteristic(BluetoothGatt gatt) {
        DallanexLogger.i(TAG, "Register Characteristic for notification");
        BluetoothGattCharacteristic gattCharacteristic = mGattService.getCharacteristic(PKOC_CHARACTERISTIC_READ_UUID);
        boolean error = true;
        if (gattCharacteristic != null) {
            DallanexLogger.d(TAG, "Set Characteristic Notification Calls executes as - " + gatt.setCharacteristicNotification(gattCharacteristic, true));
            BluetoothGattDescriptor bluetoothGattDescriptor = gattCharacteristic.getDescriptor(PKOC_DESCRIPTOR_CONFIG_UUID);
            if (bluetoothGattDescriptor != null) {
                // The descriptor value must be set before writeDescriptor, because the write sends
                // the value stored on the descriptor object.
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gattCharacteristic.addDescriptor(bluetoothGattDescriptor);
                gatt.writeDescriptor(bluetoothGattDescriptor);
                error = false;
            }
        }
        // A missing read characteristic or CCC descriptor stops the session here, since
        // onDescriptorWrite would otherwise never fire.
        if (error) {
            mBleOperationCallback.onError(gatt);
        }
    }
    private void generateRequiredDataAsync() {
        // Key material is built on a separate thread while notification setup and the first read
        // continue. onCharacteristicRead waits for this thread, then checks mSecretKey and
        // mECDHKeyPair for null and reports an error if they are not set.
        Thread generateDataThread = new Thread(this::generateRequiredData);
        // The field is assigned before start, so a join in onCharacteristicRead always finds this
        // thread once onServicesDiscovered has run.
        mGenerateDataThread = generateDataThread;
        generateDataThread.start();
    }

    /**
     * Runs on the background thread and fills in the nonce, reader public key, ephemeral key pair
     * and shared secret that later callbacks read.
     */
    private void generateRequiredData() {
        SecureRandom random = new SecureRandom();
        // The nonce is always created, even when the key material below cannot be built.
        mRandomGeneratedNonce = new byte[16];
        random.nextBytes(mRandomGeneratedNonce);
        // Without a stored reader public key, the key pair and secret stay null, and
        // onCharacteristicRead reports an error instead of writing.
        if (mKSReaderInfo.getAuthorizeReader().getReaderPublicKey() != null) {
            // The reader key is stored as a hex string of raw key bytes, so it is decoded and
            // given an ASN.1 header before conversion to a PublicKey.
            mReaderPublicKey = KSPKOCCredentialsHelper.getPublicKeyFromBytes(KSPKOCCredentialsHelper.addASNHeaderToPublicKeyBytes(KSPKOCCredentialsHelper.hexStringToByteArray(mKSReaderInfo.getAuthorizeReader().getReaderPublicKey())));
            mECDHKeyPair = KSPKOCCredentialsHelper.generateKeyPair();
            if (mECDHKeyPair != null) {
                // ECDH agreement between the phone's ephemeral private key and the reader's public
                // key; the reader derives the same secret from the public key sent in TLV type 7.
                mSecretKey = KSPKOCCredentialsHelper.generateSecretKey(mECDHKeyPair.getPrivate(), mReaderPublicKey);
            }
        }
    }

    /**
     * Reports an unlock failure with the given message, or with the default unlock string when the
     * message is null and a context exists; nothing is reported when mBleOperationCallback is
     * null.
     */
    private void sendReaderUnlockError(BluetoothGatt gatt, String errorMessage) {
        String error = errorMessage;
        if (errorMessage == null) {
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                error = context.getString(R.string.error_dallanex_pkoc_reader_unlock_error);
            }
        }
        if (mBleOperationCallback != null) {
            mBleOperationCallback.onError(gatt, 14, error);
        }
    }

    /**
     * Sends an offline access report only for readers that take open-door credentials, carrying
     * the reader, its serial number, the unlock result and the RSSI from mKSReaderInfo.
     */
    private void invokeReportOfflineAccessAPI(boolean isUnlocked) {
        if (mKSReaderInfo.getAuthorizeReader() != null && mKSReaderInfo.getAuthorizeReader().getReaderConfigType() != null && KSBLEServiceHelper.shouldWriteOpenDoorCredentials(mKSReaderInfo.getAuthorizeReader())) {
            KSReportOfflineAccessData reportOfflineAccessData = new KSReportOfflineAccessData();
            reportOfflineAccessData.setReader(mKSReaderInfo.getAuthorizeReader());
            reportOfflineAccessData.setSerialNumber(mKSReaderInfo.getAuthorizeReader().getSerialNumber());
            reportOfflineAccessData.setIsUnlocked(isUnlocked);
            reportOfflineAccessData.setCardFormatId(53);
            reportOfflineAccessData.setRssi(mKSReaderInfo.getRssi());
            Utils.invokeReportOfflineAccessAPI(reportOfflineAccessData);
        }
    }
}
