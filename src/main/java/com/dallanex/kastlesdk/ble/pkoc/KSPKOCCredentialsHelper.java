package com.dallanex.kastlesdk.ble.pkoc;

import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.dallanex.gatt.KSReaderManufactureDataHelper;
import com.dallanex.kastlesdk.ble.dallanex.model.KSGattTLVStructureData;
import com.dallanex.kastlesdk.ble.dallanex.model.KSPKOCReaderValidationMetaData;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSSiteConfigurationDetailsNetworkData;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCipherData;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;

/**
 * Helper class to perform PKOC and ECDHE credential operations
 */
public class KSPKOCCredentialsHelper {
    private static final String TAG = "KSPKOCCredentialsHelper";

    public static byte[] removeASNHeaderFromSignature(byte[] signature) {
        if(signature.length==64){
            return signature;
        }
        byte[] headerRemoveSignature = new byte[64];
        int firstLength = signature[3];
        byte[] firstOuput = new byte[32];
        if(firstLength==32){
            System.arraycopy(signature, 4, firstOuput, 0, firstOuput.length);
        }else if(firstLength>32){
            System.arraycopy(signature, 5, firstOuput, 0, firstOuput.length);
        }else{
            System.arraycopy(signature, 4, firstOuput, 32 - firstLength, firstLength);
        }

        int secondLength = signature[3+ ++firstLength + 1];
        byte[] secondOutput = new byte[32];
        if(secondLength==32){
            System.arraycopy(signature,4+ ++firstLength, secondOutput, 0, secondOutput.length);
        }else if(secondLength>32){
            System.arraycopy(signature,5+ ++firstLength, secondOutput, 0, secondOutput.length);
        }else{
            System.arraycopy(signature,4+ ++firstLength, secondOutput, 32 - secondLength, secondLength);
        }

        System.arraycopy(firstOuput, 0, headerRemoveSignature, 0, firstOuput.length);
        System.arraycopy(secondOutput, 0, headerRemoveSignature, firstOuput.length, secondOutput.length);
        return headerRemoveSignature;
    }

    /**
     * Takes different types of Gatt attributes and converts them into required GATT data packages
     * The struct has type length array attribute
     * Type - Identifier that defines what type of data this is
     * Length - Length of data in array
     * Array - Array containing the payload data
     * @param type Type of Gatt attribute
     * @param data Gatt attribute data
     * @return Formatted Gatt data package
     */
    public static byte[] getTLVStructuredDataBytes(int type, byte[] data) {
        byte[] gattData = null;
        if(data!=null && data.length > 0) {
            gattData = new byte[data.length + 2];
            gattData[0] = (byte) type;
            gattData[1] = (byte) (data.length);
            System.arraycopy(data, 0, gattData, 2, data.length);
        }
        return gattData;
    }

    public static byte[] getECDHETLVStructuredEncreyptedDataBytes(int type, byte[] data) {
        byte[] gattData = null;
        if(data!=null && data.length > 0) {
            gattData = new byte[data.length + 3];
            gattData[0] = (byte) type;
            gattData[1] = (byte) (data.length);
            gattData[2] = 0x01;
            System.arraycopy(data, 0, gattData, 3, data.length);
        }
        return gattData;
    }

    /**
     * Combines TLVStructured obfuscatedPublicKeyBytes and signatureBytes
     *
     * @param obfuscatedPublicKeyBytes Obfuscated Public Key
     * @param signatureBytes Signature
     * @return Formatted gatt data package
     */
    public static byte[] getVerificationDataBytes(byte[] obfuscatedPublicKeyBytes, byte[] signatureBytes) {
        byte[] verificationData = null;
        if(obfuscatedPublicKeyBytes!=null && signatureBytes!=null && obfuscatedPublicKeyBytes.length > 0 && signatureBytes.length > 0) {
            byte[] obfuscatedKeyData = getTLVStructuredDataBytes(6, obfuscatedPublicKeyBytes);
            byte[] signatureData = getTLVStructuredDataBytes(3, signatureBytes);
            verificationData = new byte[obfuscatedKeyData.length + signatureData.length];
            System.arraycopy(obfuscatedKeyData, 0, verificationData, 0, obfuscatedKeyData.length);
            System.arraycopy(signatureData, 0, verificationData, obfuscatedKeyData.length, signatureData.length);
        }
        return verificationData;
    }

    /**
     * Gets Nonce and Source GUID from Gatt Data Bytes
     * @param metaDataBytes GATT Data Package
     * @return Reader Nonce and Source Guid
     */
    public static KSPKOCReaderValidationMetaData getPKOCReaderValidationDataFromGattBytes(byte[] metaDataBytes) {
        byte[] readerNonce = null;
        byte[] sourceGuidData = null;
        int startOfDataBytes;
        int sourceGuideStartPos;
        if(metaDataBytes!=null && metaDataBytes.length > 0) {
            //To get Reader Nonce
            if (metaDataBytes[0] == 2) {
                int lengthOfReaderNonce = metaDataBytes[1];
                readerNonce = new byte[lengthOfReaderNonce];
                startOfDataBytes = lengthOfReaderNonce + 1;
                System.arraycopy(metaDataBytes, 2, readerNonce, 0, lengthOfReaderNonce);
            } else {
                startOfDataBytes = 0;
            }
            //To get Source Guide
            if (startOfDataBytes != 0) {
                //Position of the Type byte
                sourceGuideStartPos = ++startOfDataBytes;
                //this position will be considered as LengthOfBytes
                ++startOfDataBytes;
                if (metaDataBytes[sourceGuideStartPos] == 5) {
                    int lengthOfSourceGUIDBytes = metaDataBytes[startOfDataBytes];
                    sourceGuidData = new byte[lengthOfSourceGUIDBytes];
                    //Skip Reading LengthOfBytes
                    System.arraycopy(metaDataBytes, ++startOfDataBytes, sourceGuidData, 0, lengthOfSourceGUIDBytes);
                } else {
                    sourceGuidData = null;
                }
            } else {
                sourceGuidData = null;
            }
        }else{
            readerNonce = null;
            sourceGuidData = null;
        }

        if (readerNonce != null && sourceGuidData != null) {
            KSPKOCReaderValidationMetaData metaData = new KSPKOCReaderValidationMetaData(readerNonce, sourceGuidData, null);
            return metaData;
        } else {
            DallanexLogger.e(TAG, "Either nonce or source guid bytes are null.");
            return null;
        }
    }

    /**
     * Merges Obfuscated Guid Bytes and Reader Nonce
     *
     * @param readerNonce Reader Nonce
     * @param obfuscatedGuidBytes Obfuscated GUID Bytes
     * @return Merged bytes for hashing
     */
    public static byte[] getNonceAndObfuscatedGuidBytes(byte[] readerNonce, byte[] obfuscatedGuidBytes) {
        byte[] mergedBytes = null;
        if(obfuscatedGuidBytes!=null && readerNonce!=null &&
                obfuscatedGuidBytes.length>0 && readerNonce.length>0) {
            mergedBytes = new byte[obfuscatedGuidBytes.length + readerNonce.length];
            System.arraycopy(readerNonce, 0, mergedBytes, 0, readerNonce.length);
            System.arraycopy(obfuscatedGuidBytes, 0, mergedBytes, readerNonce.length, obfuscatedGuidBytes.length);
        }
        return mergedBytes;
    }

    /**
     * Places the hash bytes twice into a 65 byte array, after a leading zero byte
     *
     * @param hashByte Hashed byte
     * @return Merged bytes for hashing
     */
    public static byte[] getNonceAndObfuscatedGuidHashedBytes(byte[] hashByte) {
        byte[] mergedBytes = null;
        if(hashByte!=null && hashByte.length>0) {
            mergedBytes = new byte[65];
            System.arraycopy(hashByte, 0, mergedBytes, 1, hashByte.length);
            //Add hashbyte twice
            System.arraycopy(hashByte, 0, mergedBytes, hashByte.length+1, hashByte.length);
        }
        return mergedBytes;
    }

    /**
     * Parses TLV Structured GATT Data Bytes and extracts data
     *
     * @param   tlvStructuredBytes TLV Structured GATT Data packages
     * @return Type and object for corresponding type
     */
    public static KSGattTLVStructureData parseTLVStructuredGattDataBytes(byte[] tlvStructuredBytes) {
        byte[] data = null;

        if(tlvStructuredBytes!=null && tlvStructuredBytes.length > 2) {
            byte type = tlvStructuredBytes[0];
            int length = tlvStructuredBytes[1];
            data = new byte[length];
            if(tlvStructuredBytes.length == length + 2) {
                System.arraycopy(tlvStructuredBytes, 2, data, 0, length);
                return new KSGattTLVStructureData(type, data);
            }
        }
        return null;
    }

    /*
    Gets GUID String from array of  java bytes
    */
    public static String getGuidFromByteArray(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        long high = bb.getLong();
        long low = bb.getLong();
        UUID uuid = new UUID(high, low);
        return uuid.toString();
    }

    /*
    Gets Bytes assigned to GUID
    */
    public static byte[] getBytesFromGUID(UUID value) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(value.getMostSignificantBits());
        bb.putLong(value.getLeastSignificantBits());

        return bb.array();
    }

    /**
     * Get Public key for byte array of public key bytes
     *
     * @param publicKeyBytes Public key data
     * @return Public Key
     */
    public static PublicKey getPublicKeyFromBytes(byte[] publicKeyBytes) {
        PublicKey publicKey = null;
        try {
            KeyFactory kf = KeyFactory.getInstance("EC");
            X509EncodedKeySpec ks = new X509EncodedKeySpec(publicKeyBytes);
            publicKey = kf.generatePublic(ks);
        }catch(Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return publicKey;
    }

    /**
     * Generate Random Public Private Key Pair from EC Curve
     *
     * @return Key Pair
     */
    public static KeyPair generateKeyPair() {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
            ECGenParameterSpec ecsp = new ECGenParameterSpec("secp256r1");
            kpg.initialize(ecsp, new SecureRandom());
            keyPair = kpg.generateKeyPair();
        }catch(Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return keyPair;
    }

    /**
     * Validate Signature with corresponding Public Key
     *
     * @param signatureBytes Signature
     * @param message Message to be verified
     * @param publicKey Public Key
     * @return Indicates whether signature is proper of not
     */
    public static boolean verifySignature(byte[] signatureBytes, byte[] message, PublicKey publicKey) {
        boolean isVerified = false;
        try {
            Signature verifySignature = Signature.getInstance("SHA256withECDSA");
            verifySignature.initVerify(publicKey);
            verifySignature.update(message);
            isVerified =  verifySignature.verify(signatureBytes);
        }catch(Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return isVerified;
    }

    /**
     * Converts string(hex) to byteArray format(2 base)
     *
     * @param str hex string
     * @return javaByte Array
     */

    public static byte[] hexStringToByteArray(String str) {

        int len = str.length();
        byte[] data;
        if (len == 0) {
            return new byte[0];

        } else if(len%2!=0){
            data = new byte[len/2 + 1];
            data[0] = (byte) Character.digit(str.charAt(0), 16);
        }else{
            data = new byte[len / 2];
        }
        for (int i = (len % 2 != 0 ? 1 : 0); i < len; i += 2) {

            data[(i + 1) / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i+1), 16));
        }
        return data;
    }

    /*
    Add Corresponding header in Public Key
    */
    public static byte[] addASNHeaderToPublicKeyBytes(byte[] publicKeyByteArray) {
        byte[] asnHeaderString = "3059301306072A8648CE3D020106082A8648CE3D030107034200".getBytes();
        String asnHeader  = new String(asnHeaderString);
        byte[] header = hexStringToByteArray(asnHeader);
        byte[] publicKeyBytes = new byte[publicKeyByteArray.length + header.length];
        System.arraycopy(header, 0, publicKeyBytes, 0, header.length);
        System.arraycopy(publicKeyByteArray, 0, publicKeyBytes, header.length, publicKeyByteArray.length);
        return publicKeyBytes;
    }

    public static byte[] addASNHeaderInSignature(byte[] signature) {
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(signature, 0, 32));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, 32, 64));
        // Create ASN.1 objects for r and s
        ASN1EncodableVector asn1EncodableVector = new ASN1EncodableVector();
        asn1EncodableVector.add(new ASN1Integer(r));
        asn1EncodableVector.add(new ASN1Integer(s));
        // Create ASN.1 sequence
        DERSequence derSequence = new DERSequence(asn1EncodableVector);
        byte[] derEncodedSignature = null;
        try {
            derEncodedSignature = derSequence.getEncoded("DER");
        }catch(Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return derEncodedSignature;
    }

    /**
     * Generates SecretKey from Private and Public Key
     *
     * @param privateKey Private Key
     * @param publicKey Public Key
     * @return SecretKey object
     */
    public static SecretKey generateSecretKey(PrivateKey privateKey, PublicKey publicKey) {
        SecretKey secretKey=null;
        try {
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(privateKey);
            keyAgreement.doPhase(publicKey, true);
            secretKey = keyAgreement.generateSecret("AES");
        }catch(Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return secretKey;
    }

    /**
     * Parses TLV Structured GATT Data Bytes Array and extracts data
     *
     * @param   tlvStructuredBytes TLV Structured GATT Data packages
     * @return Type and object for corresponding type
     */
    public static List<KSGattTLVStructureData> parseTLVStructuredGattDataBytesArray(byte[] tlvStructuredBytes) {
        List<KSGattTLVStructureData> gattDataList = null;
        if(tlvStructuredBytes != null && tlvStructuredBytes.length  > 2) {
            gattDataList = new ArrayList<>();
            int i=-1;
            while(i < tlvStructuredBytes.length - 1) {
                byte type = tlvStructuredBytes[++i];
                byte length = tlvStructuredBytes[++i];
                byte[] data = new byte[length];
                System.arraycopy(tlvStructuredBytes, ++i, data, 0, length);
                i += length-1;
                KSGattTLVStructureData tlvStructureData = new KSGattTLVStructureData(type, data);
                gattDataList.add(tlvStructureData);
            }
        }
        return gattDataList;
    }

    /*
    Remove corresponding header from Public Key
     */
    public static byte[] removeASNHeaderFromPublicKey(byte[] publicKeyData) {
        if(publicKeyData.length>65) {
            byte[] publickKeyBytes = new byte[65];
            System.arraycopy(publicKeyData, 26, publickKeyBytes, 0, 65);
            return publickKeyBytes;
        }
        return publicKeyData;
    }

    /*
    Perform obfuscation opertaion for PKOC
    */
    public static byte[] getObfuscatedDoorCredentialsBytes(int streamType, byte[] hashData, byte[] doorCredentials, int credentialLength, byte[] scheduleNumber) {
        byte[] obfuscatedData = null;
        if(hashData!=null && hashData.length > 0) {
            byte[] randomNumberBytes = createRandomNumberBytes(hashData.length - doorCredentials.length);
            byte[] doorCredentialsWithRandomNumberByte = new byte[hashData.length];
            System.arraycopy(randomNumberBytes, 0, doorCredentialsWithRandomNumberByte, 0, randomNumberBytes.length);
            System.arraycopy(doorCredentials, 0, doorCredentialsWithRandomNumberByte, randomNumberBytes.length, doorCredentials.length);
            DallanexLogger.i(TAG+" : getObfuscatedDoorCredentialsBytes", "final open credential data length before obfuscate : "+doorCredentialsWithRandomNumberByte.length);
            byte[] obfuscatedDoorCredentialBytes = applyExclusiveOROperationOnByteArrays(hashData, doorCredentialsWithRandomNumberByte);
            byte[] TLVStructuredGATTData = getTLVStructuredDataBytes(-128, scheduleNumber);

            byte[] TLLVStructuredGATTData = getTLL1VStructuredDataBytes(streamType, obfuscatedDoorCredentialBytes, convertShortValueToByteArray((short)credentialLength));

            obfuscatedData = new byte[TLVStructuredGATTData.length + TLLVStructuredGATTData.length];
            System.arraycopy(TLVStructuredGATTData, 0, obfuscatedData, 0, TLVStructuredGATTData.length);
            System.arraycopy(TLLVStructuredGATTData, 0, obfuscatedData, TLVStructuredGATTData.length, TLLVStructuredGATTData.length);
        }
        return obfuscatedData;
    }

    public static byte[] getECDHEDoorCredentialsBytes(int streamType, byte[] doorCredentials, int credentialLength, byte[] scheduleNumber) {
        byte[] randomNumberBytes = createRandomNumberBytes(32 - doorCredentials.length);
        byte[] doorCredentialsWithRandomNumberByte =
                KSReaderManufactureDataHelper.concatTwoByteArray(randomNumberBytes, doorCredentials);

        byte[] TLVStructuredGATTData = getTLVStructuredDataBytes(-128, scheduleNumber);
        byte[] TLLVStructuredGATTData = getTLL1VStructuredDataBytes(streamType, doorCredentialsWithRandomNumberByte, convertShortValueToByteArray((short)credentialLength));
        byte[] obfuscatedData = new byte[TLVStructuredGATTData.length + TLLVStructuredGATTData.length];
        System.arraycopy(TLVStructuredGATTData, 0, obfuscatedData, 0, TLVStructuredGATTData.length);
        System.arraycopy(TLLVStructuredGATTData, 0, obfuscatedData, TLVStructuredGATTData.length, TLLVStructuredGATTData.length);

        return obfuscatedData;
    }

    /**
     * Generate GAT TLV Data Structure
     *
     * @param type Type
     * @param data Data
     * @param length Data With Type + Length Field As 2 Byte Value
     * @return GAT TLV Data
     */
    public static byte[] getTLL1VStructuredDataBytes(int type, byte[] data, byte[] length) {
        byte[] tlvStructuredData = new byte[data.length+length.length+2];
        tlvStructuredData[0] = (byte) type;
        tlvStructuredData[1] = (byte) (data.length+length.length);
        System.arraycopy(length, 0, tlvStructuredData, 2, length.length);
        System.arraycopy(data, 0, tlvStructuredData, 1+length.length+1, data.length);
        return tlvStructuredData;
    }

    /**
     * Mobile Segment TLL1V Structured Data Bytes
     *
     * @param type Type
     * @param data Data
     * @param credentialBitsLength Credential bits length, written as a 2 byte value for types 2, 9 and 10
     * @return GAT TLV Data
     */
    public static byte[] getMSTLL1VStructuredDataBytes(int type, byte[] data, int credentialBitsLength) {
        byte[] tlvStructuredData = null;
        if (type == 2 || type == 9 || type == 10) {
            tlvStructuredData = new byte[data.length+4];
            tlvStructuredData[0] = (byte) type;
            tlvStructuredData[1] = (byte) (data.length+2);

            byte[] bitCountBytes = KSBLEUtil.getBytesFromInt(credentialBitsLength);
            if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)){
               ArrayUtils.reverse(bitCountBytes);
            }

            tlvStructuredData[2] = bitCountBytes[2];
            tlvStructuredData[3] = bitCountBytes[3];
            System.arraycopy(data, 0, tlvStructuredData, 4, data.length);
        } else {
            tlvStructuredData = new byte[data.length+2];
            tlvStructuredData[0] = (byte) type;
            tlvStructuredData[1] = (byte) (data.length);
            System.arraycopy(data, 0, tlvStructuredData, 2, data.length);
        }
        return tlvStructuredData;
    }

    /**
     * Takes Merged Data of Obfuscated GUID and Reader Nonce and do hashing
     *
     * @param inputData Input byte array
     * @return Hashed byte array
     */
    public static byte[] getSHA256HashBytes(byte[] inputData) {
        byte[] hashBytes = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            hashBytes = messageDigest.digest(inputData);
        } catch (NoSuchAlgorithmException exception) {
            DallanexLogger.e(TAG, null, exception);
        }

        return hashBytes;
    }


    /**
     * Takes two Byte Array and merge by operation of XOR
     *
     * @param byteArrayOne First Byte Array
     * @param byteArraySecond Second Byte Array
     * @return final obfuscated merged byte array
     */
    public static byte[] applyExclusiveOROperationOnByteArrays(byte[] byteArrayOne, byte[] byteArraySecond) {
        byte[] obfuscatedByteData = null;
        if(byteArrayOne!=null && byteArraySecond!=null
                && byteArrayOne.length > 0 && byteArraySecond.length > 0 &&
                byteArrayOne.length == byteArraySecond.length) {
            int totalLength = byteArrayOne.length;
            obfuscatedByteData = new byte[totalLength];

            for (int index = 0; index < totalLength; index++) {
                byte exclusiveORByte = (byte) (byteArrayOne[index] ^ byteArraySecond[index]);
                obfuscatedByteData[index] = exclusiveORByte;
            }
        }

        return obfuscatedByteData;
    }

    /**
     * Used to create Random Number
     *
     * @param credentialLength Random number length to be generated
     * @return Byte array of random number
     */
    public static byte[] createRandomNumberBytes(int credentialLength) {
        SecureRandom random = new SecureRandom();
        byte[] randomNumberBytes = new byte[credentialLength];
        random.nextBytes(randomNumberBytes);
        return  randomNumberBytes;
    }

    /**
     * Encrypt payload of reader platform data with using iv value
     *
     * @param readerPayloadData Payload data of reader platform
     * @param secretKey Signature key to generate encrypted data
     * @return Encrypted data
     */
    public static byte[] getAESEncryptedSecureDataBytes(byte[] readerPayloadData, byte[] secretKey) {
        byte[] encryptedData = null;
        try {
            byte[] ivValueByte = getIvValue();
            IvParameterSpec cipherIV = new IvParameterSpec(ivValueByte);
            Cipher cipher = Cipher.getInstance(DallanexManager.getInstance().getAppContext().getString(R.string.CBC_ENCRYPT_ALGO));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, "AES"), cipherIV);
            encryptedData = cipher.doFinal(readerPayloadData, 0, readerPayloadData.length);
        } catch (Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return encryptedData;
    }

    public static byte[] getAESGCMEncryptedSecureDataBytes(byte[] readerPayloadData, byte[] secretKey, byte[] nonceData) {
        byte[] encryptedData = null;
        try {
            nonceData = truncateBytes(nonceData, 12);
            byte[] outputRaw= new byte[readerPayloadData.length + 12];
            GCMParameterSpec parameterSpec = new GCMParameterSpec(96, nonceData);
            Cipher cipher = Cipher.getInstance(DallanexManager.getInstance().getAppContext().getString(R.string.GCM_ENCRYPT_ALGO));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, "AES"), parameterSpec);
            int c_len = cipher.update(readerPayloadData, 0, readerPayloadData.length, outputRaw, 0);
            cipher.doFinal(outputRaw, c_len);
            encryptedData = new byte[readerPayloadData.length];
            System.arraycopy(outputRaw, 0, encryptedData, 0, readerPayloadData.length);
        } catch (Exception exception) {
            DallanexLogger.e(TAG, null, exception);
        }
        return encryptedData;
    }

    /**
     * Get iv value as hex string from shared preference.
     *
     * @return IV value as string
     */
    public static byte[] getIvValue() {
        String ivValue = KSEncryptedPreferenceManager.getInstance().getIVValue();
        DallanexLogger.i(TAG, "IV Value : " + ivValue);
        if (TextUtils.isEmpty(ivValue)) {
            DallanexLogger.i(TAG, "IV value is empty from Encrypted Preference");
            KSAppDatabase dallanexDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
            KSAllegionCipherData cipherData = KSDatabaseUtil.getAllegionCipherData(dallanexDatabase);
            KSDatabaseUtil.closeDatabase(dallanexDatabase);
            if (cipherData != null) {
                ivValue = cipherData.getValue();
                if (TextUtils.isEmpty(ivValue)) {
                    DallanexLogger.i(TAG, "IV value is empty from Database.");
                }
            }
        }
        return hexStringToByteArray(ivValue);
    }

    /**
     * Merge openDoorCredentialData(Reader NOnce bytes) and Source Guide Data and do HASH opertaion
     *
     * @param openDoorCredentialData Reader Nonce Bytes
     * @param sourceGuidData Source Guid Data
     * @return Final hash bytes
     */
    public static byte[] getComputedHashBytes(byte[] openDoorCredentialData, byte[] sourceGuidData, String aliasValue) {
        byte[] hashData = null;
        String sourceGuidString = getGuidFromByteArray(sourceGuidData);
        String obfuscatedGuid = KSBLEServiceDataModel.getInstance().getObfuscatedGuid(sourceGuidString, aliasValue);
        if (obfuscatedGuid != null) {
           //Convert obfuscatedGuid string to bytes array
            //To encode a GUID to a byte array, a temporary byte array is used to hold the writing format.

            byte[] obfuscatedGuidBytes = getBytesFromGUID(UUID.fromString(obfuscatedGuid));
            DallanexLogger.i(TAG, "Obfuscated Guid bytes are generated");

            //Combine openDoorCredentialData and obfuscatedGuidBytes
            byte[] beforeHashData = getNonceAndObfuscatedGuidBytes(openDoorCredentialData, obfuscatedGuidBytes);

            DallanexLogger.i(TAG, "Nonce and Obfuscated Guid bytes are merged");

            //Hash the merged openDoorCredentialData and obfuscatedGuidBytes
            hashData = getSHA256HashBytes(beforeHashData);
            DallanexLogger.i(TAG, "hashBytesData is generated");
        } else {
            DallanexLogger.i(TAG, "obfuscatedGuid is null");
        }
        return hashData;
    }

    /**
     * Find Card details with specific Cardholder ID and devide ID in list of card details
     *
     * @param aliasName device id
     * @param sourceGuid device source guid
     * @return card details
     */
    public static KSCardDetailsNetworkData getCardDetails(String aliasName, String sourceGuid) {
        List<KSCardDetailsNetworkData> cardDetailsDataList = KSBLEServiceDataModel.getInstance().getCardDetailsNetworkDataList();
        if (cardDetailsDataList != null && !cardDetailsDataList.isEmpty()) {
            for (KSCardDetailsNetworkData cardDetails : cardDetailsDataList) {
                if (cardDetails.getCardholderID().equalsIgnoreCase(aliasName)) {
                    if (cardDetails.getExternalMapppingFlag() != null && (cardDetails.getExternalMapppingFlag().intValue() & 8) == 8) {
                        String cardSourceGuid = cardDetails.getSourceGuid().replace("-", "");
                        String sourceGuidNoDashes = sourceGuid.replace("-", "");
                        if (cardSourceGuid.equalsIgnoreCase(sourceGuidNoDashes)) {
                            return cardDetails;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find facility key with specific Key identifier in list of site configuration details
     *
     * @param keyIdentifier Key identifier
     * @return facility key (String)
     */
    public static String getEncryptedFacilityKey(String keyIdentifier) {
        KSAppDatabase dallanexDatabase = KSDatabaseUtil.getDatabaseInstance(DallanexManager.getInstance().getAppContext());
        List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetails = KSDatabaseUtil.getSiteConfigurationData(dallanexDatabase);
        KSDatabaseUtil.closeDatabase(dallanexDatabase);
        if (siteConfigurationDetails != null && !siteConfigurationDetails.isEmpty()) {
            for (KSSiteConfigurationDetailsNetworkData siteConfigurationDetailsNetworkData : siteConfigurationDetails) {
                if (Objects.requireNonNull(siteConfigurationDetailsNetworkData.getDallanexKeyIdentifier()).equalsIgnoreCase(keyIdentifier)) {
                    return siteConfigurationDetailsNetworkData.getDallanexKey();
                }
            }
        }
        return null;
    }

    /**
     * Takes original byte array and returns truncated byte array as given in truncatedLength
     *
     * @param inputBytes Input byte array
     * @return output truncated byte array
     */
    public static byte[] truncateBytes(byte[] inputBytes, int truncatedLength) {
        if (inputBytes.length < truncatedLength){
            return inputBytes;
        }
        byte[] outputBytes = new byte[truncatedLength];
        System.arraycopy(inputBytes, 0, outputBytes, 0, truncatedLength);
        return outputBytes;
    }

    public static byte[] convertShortValueToByteArray(short value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }
}
