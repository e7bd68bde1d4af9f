/*
 * Manages elliptic-curve and RSA key pairs held in the Android keystore and uses them to export
 * public keys, sign data and decrypt data. A single shared instance loads the keystore lazily on
 * first use and keeps two caches: fields for the key under the fixed alias KEY_ALIAS_NAME, and a
 * map of per-cardholder key material keyed by the cardholder ID, which is also that key's keystore
 * alias. Generating or deleting a key through the fixed-alias and cardholder methods clears the
 * matching cache, so the next read reloads from the keystore. Public keys are exported as the
 * 65-byte uncompressed EC point and signatures as 64 raw bytes of r followed by s, both cut out of
 * their encoded forms. Some generation paths also set sync flags in app preferences.
 */
package com.dallanex.kastlesdk.ble.pkoc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.model.KSPKOCCredentialsModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.KSDigitalSignatureDetails;
import com.dallanex.kastlesdk.storage.database.model.KSCardHolderData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;

/**
 * Holds no key material beyond the two caches; each key lives in the Android keystore under its
 * alias and is looked up there by name.
 */
public class KSPKOCCredentialsManager {

    public static final String FACILITY_ALIAS_NAME = "KS_FACILITY_KEY_ALIAS";

    /**
     * Alias of the user IPK key, created by generateUserIPK and used for signing in
     * getDigitalSignatureBytesRsa.
     */
    public static final String IPK_ALIAS_NAME = "KS_IPK_KEY_ALIAS";

    public static final String EXISTING_KEY_ALIAS_NAME = "KS_PKOC_READER_CREDENTIALS_KEY";

    /**
     * An instance copy of EXISTING_KEY_ALIAS_NAME, so the cleanup step in generateKeyPair()
     * deletes the same entry that the fixed-alias methods read.
     */
    public final String KEY_ALIAS_NAME = EXISTING_KEY_ALIAS_NAME;

    private static final String TAG = KSPKOCCredentialsManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile KSPKOCCredentialsManager sInstance;

    /**
     * Set by initialize or lazily by decryptData; null until one of them runs.
     */
    private KeyStore mKeyStore;

    /**
     * X.509-encoded public key of the fixed-alias key, header included; meaningful only while
     * mIsKeysLoaded is true.
     */
    private byte[] mPublicKeyBytes;

    private PrivateKey mPrivateKey;

    /**
     * Set true only by initialize and never reset, so each guarded path loads the keystore at most
     * once.
     */
    private boolean mIsInitialized;

    /**
     * True only when both cached fields above were read successfully; invalidateKeys() clears it
     * together with them.
     */
    private boolean mIsKeysLoaded;
    /**
     * Cardholder key cache: filled by loadKeysIfRequired(String), single entries removed by
     * invalidateKeys(String) and emptied by invalidate().
     */
    private final Map<String, KSPKOCCredentialsModel> credentialModelMap = new HashMap<>();

    private KSPKOCCredentialsManager() {
    }

    /**
     * The unsynchronized check avoids locking once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static KSPKOCCredentialsManager getInstance() {
        if (sInstance == null) {
            synchronized (KSPKOCCredentialsManager.class) {
                if (sInstance == null) {
                    sInstance = new KSPKOCCredentialsManager();
                }
            }
        }
        return sInstance;
    }

    private void initialize() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        // The Android keystore takes a null load parameter since it has no stream or password;
        // until it is loaded, alias lookups throw KeyStoreException.
        mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        mKeyStore.load(null);

        mIsInitialized = true;
    }

    /**
     * Replaces the key under KEY_ALIAS_NAME with a fresh P-256 (secp256r1) signing key using
     * SHA-256, StrongBox-backed when the device offers it. Returns true when a pair was produced,
     * after which it marks the key as pending sync in preferences and clears the cached fields.
     * Provider and parameter exceptions propagate; a failed delete of the old key is only logged.
     */
    @SuppressLint({"NewApi", "GetInstance"})
    public synchronized boolean generateKeyPair() throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        try {
            // A failed delete is logged and generation still proceeds.
            deleteKey(EXISTING_KEY_ALIAS_NAME);
        } catch (Exception ex) {
            DallanexLogger.e(TAG, null, ex);
        }

        DallanexLogger.i(TAG, "Create PKOC Key.");

        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");

        ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("secp256r1");

        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                KEY_ALIAS_NAME,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setUserAuthenticationRequired(false)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setRandomizedEncryptionRequired(false)
                .setKeySize(256)
                .setAlgorithmParameterSpec(ecGenParameterSpec);

        if (isStrongBoxKeyStoreAvailable()) {
            builder.setIsStrongBoxBacked(true);
        }

        keyPairGenerator.initialize(builder.build());

        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        boolean isKeyGenerated = false;
        if (keyPair != null) {
            // The sync flag is raised only when the generator actually returned a pair.
            KSAppPreference.setPKOCKeySyncingPending(true);
            isKeyGenerated = true;
            DallanexLogger.i(TAG, "PKOC Key created successfully.");
            // The cached keys still belong to the old pair; clearing them makes loadKeysIfRequired
            // read the new one.
            invalidateKeys();
        }

        return isKeyGenerated;
    }

    /**
     * Same key setup as generateKeyPair() but for any alias; on success it drops that alias's
     * entry from credentialModelMap instead of the fixed-alias fields, and sets no preference
     * flags.
     */
    @SuppressLint("NewApi")
    private synchronized boolean generateKeyPair(String keyAlias) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        try {
            deleteKey(keyAlias);
        } catch (Exception ex) {
            DallanexLogger.e(TAG, null, ex);
        }

        DallanexLogger.i(TAG, "Create Key in KeyStore for Alias : " + keyAlias);

        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");

        ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("secp256r1");

        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setUserAuthenticationRequired(false)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setRandomizedEncryptionRequired(false)
                .setKeySize(256)
                .setAlgorithmParameterSpec(ecGenParameterSpec);

        if (isStrongBoxKeyStoreAvailable()) {
            builder.setIsStrongBoxBacked(true);
        }

        keyPairGenerator.initialize(builder.build());

        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        boolean isKeyGenerated = false;
        if (keyPair != null) {
            isKeyGenerated = true;
            DallanexLogger.i(TAG, "Key created successfully.");
            invalidateKeys(keyAlias);
        }

        return isKeyGenerated;
    }

    /**
     * Creates a key pair of the given algorithm under keyAlias: RSA keys for encryption and
     * decryption with PKCS#1 padding and public exponent 65537, or EC keys on secp256r1 for
     * SHA-256 signing; keySize is applied as given. Unlike the generateKeyPair variants it clears
     * no cache and sets no flags. The listed exceptions are logged and rethrown.
     */
    @SuppressLint("NewApi")
    public void generateKeyPairs(String keyAlias, String keyAlgorithm, int keySize, boolean isStrongBoxRequired) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException, IOException, KeyStoreException {
        // Delete the existing keys, if any
        try {
            deleteKey(keyAlias);
        } catch (Exception ex) {
            DallanexLogger.e(TAG, "Exception during delete Key : " + keyAlias, ex);
        }
        try {
            // deleteKey(keyAlias) also loads the keystore on first use, which this containsAlias
            // call relies on; this is a second removal attempt for an entry still present.
            if (mKeyStore.containsAlias(keyAlias)) {
                mKeyStore.deleteEntry(keyAlias);
                DallanexLogger.i(TAG, "Existing key pair deleted for alias: " + keyAlias);
            }
            // Create the key pair specification
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyAlgorithm, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = null;
            // keyAlgorithm must equal the KeyProperties constant exactly, e.g. "RSA" or "EC"; a
            // lower-case "ec" matches neither branch.
            if (keyAlgorithm.equals(KeyProperties.KEY_ALGORITHM_RSA)) {
                builder = new KeyGenParameterSpec.Builder(
                        keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4))
                        .setKeySize(keySize)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
            } else if (keyAlgorithm.equals(KeyProperties.KEY_ALGORITHM_EC)) {
                // Elliptic Curve (EC) keys
                ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("secp256r1");
                builder = new KeyGenParameterSpec.Builder(
                        keyAlias,
                        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setAlgorithmParameterSpec(ecGenParameterSpec)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setKeySize(keySize);
            }
            // Reached for any algorithm other than RSA or EC; the exception is logged and rethrown
            // by the catch below.
            if (builder == null) {
                throw new InvalidAlgorithmParameterException("Invalid key algorithm: " + keyAlgorithm);
            }
            // StrongBox is used only when the caller asks for it and the device reports the
            // feature; otherwise the key quietly goes to the default keystore.
            if (isStrongBoxRequired && isStrongBoxKeyStoreAvailable()) {
                builder.setIsStrongBoxBacked(true);
            }
            // Initialize the key pair generator
            keyPairGenerator.initialize(builder.build());
            // Generate the key pair
            keyPairGenerator.generateKeyPair();
            DallanexLogger.i(TAG, "Key pair generated successfully for alias: " + keyAlias);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException |
                 IllegalStateException | KeyStoreException ex) {
            DallanexLogger.i(TAG, "Error generating key pair: " + ex.getMessage());
            throw ex; // Rethrow the exception to the caller
        }
    }

    /**
     * Decrypts with the private key stored under keyAlias using the caller's Cipher
     * transformation, which must match the key's allowed padding (the RSA keys from
     * generateKeyPairs allow PKCS#1 only). The plaintext becomes a String in the platform default
     * charset. Any failure, including a missing alias whose null entry fails on getPrivateKey, is
     * logged and yields null.
     */
    public String decryptData(byte[] encryptedBytes, String keyAlias, String transformation) {
        try {
            // Loads the keystore here without setting mIsInitialized, so a later initialize call
            // loads it again into a new instance.
            if (mKeyStore == null) {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                mKeyStore.load(null);
            }

            // Retrieve the private key from Keystore
            PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) mKeyStore.getEntry(keyAlias, null)).getPrivateKey();
            // Initialize Cipher in decrypt mode
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // Convert decrypted bytes to string
            return new String(decryptedBytes);
        } catch (Exception ex) {
            DallanexLogger.e("decryptData", "Exception during RSA decryption: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Reads StrongBox support from the package manager's feature list; with no app context from
     * DallanexManager it reports false.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private boolean isStrongBoxKeyStoreAvailable() {
        Context context = DallanexManager.getInstance().getAppContext();

        if (context != null) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
        }

        return false;
    }

    /**
     * Returns the fixed-alias public key as lowercase hex of its 65-byte uncompressed point, i.e.
     * 130 characters for a P-256 key, or null when the alias has no entry.
     */
    public synchronized String getPublicKeyHexString() throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {

        if (!mIsInitialized) {
            this.initialize();
        }

        String publicKeyString = null;
        if (mKeyStore != null) {
            if (mKeyStore.containsAlias(KEY_ALIAS_NAME)) {
                DallanexLogger.i(TAG, "PKOC Key exists.");
                publicKeyString = convertByteArrayToHexString(removeASNHeaderFromPublicKey(mKeyStore.getCertificate(KEY_ALIAS_NAME).
                        getPublicKey().getEncoded()));
            } else {
                DallanexLogger.i(TAG, "PKOC Key does not exists.");
            }
        } else {
            DallanexLogger.e(TAG, "Key Store is null.");
        }

        return publicKeyString;
    }

    /**
     * Deletes the key under KEY_ALIAS_NAME and clears the cached fields only when an entry was
     * actually removed; returns false when there was nothing to delete.
     */
    public synchronized boolean deleteKey() throws KeyStoreException, NoSuchAlgorithmException,
            CertificateException, IOException {

        if (!mIsInitialized) {
            this.initialize();
        }

        boolean isKeyDeleted = false;
        if (mKeyStore != null) {
            if (mKeyStore.containsAlias(KEY_ALIAS_NAME)) {
                mKeyStore.deleteEntry(KEY_ALIAS_NAME);
                isKeyDeleted = true;
                DallanexLogger.i(TAG, "PKOC Key removed from the key-store");
                invalidateKeys();
            } else {
                DallanexLogger.i(TAG, "PKOC Key does not exists.");
            }
        } else {
            DallanexLogger.e(TAG, "Key Store is null.");
        }

        return isKeyDeleted;
    }

    /**
     * Lazily loads the fixed-alias key into the cached fields. It returns true when they are
     * already loaded or were loaded now. It returns false when no key exists under the alias, one
     * of the caught keystore exceptions occurs or the key material comes back null.
     */
    private synchronized boolean loadKeysIfRequired() {
        // Once both the keystore and the key are loaded this test is false and the method returns
        // true at once, so repeated calls cost nothing.
        if (!mIsInitialized || !mIsKeysLoaded) {
            if (mIsInitialized && mIsKeysLoaded) {
                return false;
            }

            boolean isKeyLoaded = false;
            try {
                if (!mIsInitialized) {
                    this.initialize();
                }

                // Both halves are cached together and mIsKeysLoaded is set only when neither came
                // back null, so a partial read leaves the cache marked unloaded.
                if (mIsInitialized && !mIsKeysLoaded && mKeyStore.containsAlias(KEY_ALIAS_NAME)) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(KEY_ALIAS_NAME, null);
                    mPrivateKey = privateKeyEntry.getPrivateKey();
                    mPublicKeyBytes = mKeyStore.getCertificate(KEY_ALIAS_NAME).getPublicKey().getEncoded();

                    if ((mPrivateKey != null) && (mPublicKeyBytes != null)) {
                        isKeyLoaded = true;
                        mIsKeysLoaded = isKeyLoaded;
                    }
                }

                DallanexLogger.e(TAG, "Keystore Loaded - " + mIsInitialized + ", Key Initialized - " + mIsKeysLoaded);
            } catch (CertificateException | KeyStoreException | UnrecoverableEntryException |
                     NoSuchAlgorithmException | IOException ex) {
                DallanexLogger.e(TAG, null, ex);
            }

            return isKeyLoaded;
        }

        return true;
    }

    /**
     * Clears the fixed-alias cache; the next loadKeysIfRequired call rereads the keystore.
     */
    private synchronized void invalidateKeys() {
        mPublicKeyBytes = null;
        mPrivateKey = null;
        mIsKeysLoaded = false;
    }

    /**
     * Returns false both when the key already exists and when generation yields no pair, so false
     * does not by itself mean an error; generation exceptions propagate.
     */
    private synchronized boolean generateKeyPairIfNotExists(String keyAlias) throws NoSuchProviderException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (!isKeyExists(keyAlias)) {
            return generateKeyPair(keyAlias);
        }
        return false;
    }

    /**
     * Replaces the IPK with a new key and, on success, records in preferences that it exists and
     * needs syncing.
     */
    public synchronized boolean generateUserIPK() throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        boolean keyGenerated = generateKeyPair(IPK_ALIAS_NAME);
        if (keyGenerated) {
            KSAppPreference.setIPKExist(true);
            KSAppPreference.setIPKSyncingPendingStatus(true);
        }
        return keyGenerated;
    }

    /**
     * Creates the IPK only when absent, and does not set the preference flags that generateUserIPK
     * sets.
     */
    public synchronized boolean generateUserIPKIfNotExists() throws NoSuchProviderException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        return generateKeyPairIfNotExists(IPK_ALIAS_NAME);
    }

    /**
     * The cardholder ID itself is the keystore alias; a null or empty ID returns false without
     * touching the keystore.
     */
    public synchronized boolean generateCardholderPKOCKey(String cardHolderID) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        boolean isKeyGenerated = false;
        if (!TextUtils.isEmpty(cardHolderID)) {
            isKeyGenerated = generateKeyPair(cardHolderID);
        }
        return isKeyGenerated;
    }

    /**
     * Removes the entry under keyAlias if present and reports whether it did; it clears no cache,
     * so callers that cache the alias invalidate it themselves.
     */
    private synchronized boolean deleteKey(String keyAlias) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (!mIsInitialized) {
            this.initialize();
        }

        boolean isKeyDeleted = false;
        if (mKeyStore != null) {
            if (mKeyStore.containsAlias(keyAlias)) {
                mKeyStore.deleteEntry(keyAlias);
                isKeyDeleted = true;
                DallanexLogger.i(TAG, "PKOC Key removed from the key-store");
            } else {
                DallanexLogger.i(TAG, "PKOC Key does not exists.");
            }
        } else {
            DallanexLogger.e(TAG, "Key Store is null.");
        }
        return isKeyDeleted;
    }

    public synchronized boolean deleteUserIPK() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        return deleteKey(IPK_ALIAS_NAME);
    }

    /**
     * The cached entry for this cardholder is dropped only when a key was actually deleted.
     */
    public synchronized boolean deleteCardHolderPKOCKey(String cardHolderID) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        boolean isKeyDeleted = deleteKey(cardHolderID);
        if (isKeyDeleted) {
            invalidateKeys(cardHolderID);
        }
        return isKeyDeleted;
    }

    /**
     * Deletes the IPK and each listed cardholder key, then empties the whole cardholder cache; the
     * key under KEY_ALIAS_NAME and its cached fields are left untouched. A null or empty list
     * removes only the IPK. An exception from any delete stops the loop and skips the final cache
     * clear.
     */
    public void deleteAllKeys(List<KSCardHolderData> cardHolderDataList) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        deleteUserIPK();
        if (cardHolderDataList != null && !cardHolderDataList.isEmpty()) {
            for (KSCardHolderData entity : cardHolderDataList) {
                deleteCardHolderPKOCKey(entity.getCardholderID());
            }
        }
        invalidate();
    }


    /**
     * A null or empty alias gives false and is logged as an error rather than queried.
     */
    public synchronized boolean isKeyExists(String keyAlias) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {

        if (!mIsInitialized) {
            this.initialize();
        }

        boolean isKeyExists = false;
        if (mKeyStore != null && !TextUtils.isEmpty(keyAlias)) {
            if (mKeyStore.containsAlias(keyAlias)) {
                DallanexLogger.i(TAG, "PKOC Key exists.");
                isKeyExists = true;
            } else {
                DallanexLogger.i(TAG, "PKOC Key does not exists.");
            }
        } else {
            DallanexLogger.e(TAG, "Key Store or Key alias is null or empty.");
        }

        return isKeyExists;
    }

    public synchronized boolean isUserIPKExists() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        return isKeyExists(IPK_ALIAS_NAME);
    }

    /**
     * Removes one cardholder's cached key material by cardholder ID.
     */
    private synchronized void invalidateKeys(final String cardHolderId) {
        credentialModelMap.remove(cardHolderId);
    }

    private synchronized void invalidate() {
        credentialModelMap.clear();
    }

    public synchronized String getCardHolderPublicKeyHexString(String cardHolderId) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {
        return getPublicKeyHexString(cardHolderId);
    }

    public String getIPKHexString() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        return getPublicKeyHexString(IPK_ALIAS_NAME);
    }

    /**
     * Shared by the cardholder and IPK accessors: hex of the 65-byte point cut from the
     * certificate's public key, or null for a missing entry or a null or empty alias.
     */
    private String getPublicKeyHexString(String aliasName) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (!mIsInitialized) {
            this.initialize();
        }

        String publicKeyString = null;
        if (mKeyStore != null && !TextUtils.isEmpty(aliasName)) {
            if (mKeyStore.containsAlias(aliasName)) {
                Certificate certificate = mKeyStore.getCertificate(aliasName);
                DallanexLogger.i(TAG, "Key exists in Keystore for Alias : " + aliasName);
                publicKeyString = convertByteArrayToHexString(removeASNHeaderFromPublicKey(certificate.
                        getPublicKey().getEncoded()));
            } else {
                DallanexLogger.i(TAG, "Key not exists in Keystore for Alias : " + aliasName);
            }
        } else {
            DallanexLogger.e(TAG, "Key Store or alias Name is null or empty.");
        }

        return publicKeyString;
    }

    /**
     * Keeps the complete encoded public key; the fixed 26-byte cut used by the other accessors
     * fits only the P-256 encoding.
     */
    public String getRSAPublicKeyHexString(String aliasName) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if (!mIsInitialized) {
            this.initialize();
        }

        String publicKeyString = null;
        if (mKeyStore != null) {
            if (mKeyStore.containsAlias(aliasName)) {
                Certificate certificate = mKeyStore.getCertificate(aliasName);
                DallanexLogger.i(TAG, "Key exists in Keystore for Alias : " + aliasName);
                publicKeyString = convertByteArrayToHexString(certificate.
                        getPublicKey().getEncoded());
            } else {
                DallanexLogger.i(TAG, "Key not exists in Keystore for Alias : " + aliasName);
            }
        } else {
            DallanexLogger.e(TAG, "Key Store is null.");
        }
        return publicKeyString;
    }

    /**
     * Per-cardholder counterpart of loadKeysIfRequired(): reads the private key and encoded public
     * key stored under the alias equal to cardHolderId and caches them in credentialModelMap.
     * Returns true when the entry was already cached and the keystore loaded, or when this call
     * loaded it; false when the alias is missing or a caught exception occurs.
     */
    private synchronized boolean loadKeysIfRequired(String cardHolderId) {
        boolean isKeyLoaded = false;
        KSPKOCCredentialsModel credentialData = credentialModelMap.get(cardHolderId);
        if (credentialData != null && credentialData.isKeyLoaded()) {
            isKeyLoaded = true;
        }
        if (!mIsInitialized || !isKeyLoaded) {
            // Only a key loaded by this call counts as success here
            boolean isNewKeyLoaded = false;
            try {
                if (!mIsInitialized) {
                    this.initialize();
                }

                if (mIsInitialized && !isKeyLoaded && mKeyStore.containsAlias(cardHolderId)) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(cardHolderId, null);
                    PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                    byte[] publicKeyBytes = mKeyStore.getCertificate(cardHolderId).getPublicKey().getEncoded();
                    if ((privateKey != null) && (publicKeyBytes != null)) {
                        isKeyLoaded = true;
                        credentialData = new KSPKOCCredentialsModel();
                        credentialData.setCardholderId(cardHolderId);
                        credentialData.setKeyLoaded(isKeyLoaded);
                        credentialData.setPrivateKey(privateKey);
                        credentialData.setPublicKeyBytes(publicKeyBytes);
                        // A fresh model replaces any earlier map entry for the same ID.
                        saveCredentialDataInMap(cardHolderId, credentialData);
                        isNewKeyLoaded = true;
                    }
                }
                DallanexLogger.e(TAG, "Keystore Loaded - " + mIsInitialized + ", Key Initialized - " + isKeyLoaded);
            } catch (CertificateException | KeyStoreException | UnrecoverableEntryException |
                     NoSuchAlgorithmException | IOException ex) {
                DallanexLogger.e(TAG, null, ex);
            }
            return isNewKeyLoaded;
        }

        return true;
    }

    /**
     * Each byte becomes two lowercase hex digits, e.g. the bytes 0x04 and -1 give "04ff"; an empty
     * array gives an empty string.
     */
    private String convertByteArrayToHexString(byte[] byteArray) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : byteArray) {
            hexString.append(String.format("%02x", b & 0xFF));
        }

        return hexString.toString();
    }

    /**
     * Converts a DER-encoded ECDSA signature, a sequence of two integers r and s, into 64 bytes of
     * r followed by s, each left-padded to 32 bytes. An input of exactly 64 bytes is taken as
     * already converted and returned unchanged.
     */
    private byte[] removeASNHeaderFromSignature(byte[] signature) {
        DallanexLogger.d(TAG, "Signature Length - ***** " + signature.length);
        if (signature.length == 64) {
            return signature;
        }

        byte[] signatureBytes = new byte[64];
        // In the DER form byte 0 is the sequence tag, byte 1 its length, byte 2 the integer tag
        // for r and byte 3 r's length, so r's value starts at index 4.
        byte rLength = signature[3];
        byte[] sourceRBytes = new byte[32];
        DallanexLogger.d(TAG, "rLength : " + rLength);
        // A 33-byte r carries a leading zero sign byte, so copying starts at index 5 and takes 32
        // bytes; a shorter r is right-aligned. Example: rLength 31 copies 31 bytes from index 4 to
        // offset 1, leaving one zero byte in front.
        System.arraycopy(
                signature,
                rLength <= 32 ? 4 : 5,
                sourceRBytes,
                rLength < 32 ? 32 - rLength : 0,
                rLength > 32 ? 32 : rLength);

        // s's tag sits right after r's value at index 4 + rLength and its length byte one further;
        // for rLength 32 the length byte is at index 37 and s starts at 38.
        int sOffset = 3 + 1 + rLength + 1;
        byte sLength = signature[sOffset];
        byte[] sourceSBytes = new byte[32];

        DallanexLogger.d(TAG, "sLength : " + sLength);
        // Same rule for s: with sLength 33 the leading zero at sOffset + 1 is skipped by starting
        // at sOffset + 2.
        System.arraycopy(
                signature,
                sLength > 32 ? sOffset + 2 : sOffset + 1,
                sourceSBytes,
                sLength < 32 ? 32 - sLength : 0,
                sLength > 32 ? 32 : sLength);

        System.arraycopy(sourceRBytes, 0, signatureBytes, 0, 32);
        System.arraycopy(sourceSBytes, 0, signatureBytes, 32, 32);

        return signatureBytes;
    }

    /**
     * Cuts the 65-byte uncompressed EC point (0x04 followed by X and Y) out of an X.509-encoded
     * P-256 public key, whose 91 bytes begin with a 26-byte algorithm header. Input of 65 bytes or
     * fewer is returned unchanged, so an already stripped point passes through; input of 66 to 90
     * bytes throws IndexOutOfBoundsException from the copy.
     */
    public byte[] removeASNHeaderFromPublicKey(byte[] publicKeyBytes) {
        if (publicKeyBytes.length > 65) {
            byte[] bytes = new byte[65];
            System.arraycopy(publicKeyBytes, 26, bytes, 0, 65);
            return bytes;
        }
        return publicKeyBytes;
    }

    /**
     * Returns the cached X.509-encoded public key of the fixed-alias key, header included, loading
     * it first if needed; null when it cannot be loaded.
     */
    public synchronized byte[] getPublicKeyBytes() {
        if (loadKeysIfRequired()) {
            return mPublicKeyBytes;
        }

        return null;
    }

    /**
     * Uses the cached entry when present, otherwise loads it via loadKeysIfRequired(String) and
     * reads the map again; returns the encoded key with its header, or null.
     */
    public synchronized byte[] getPublicKeyBytes(String cardHolderId) {
        boolean isKeyLoaded = false;
        KSPKOCCredentialsModel credentialData = credentialModelMap.get(cardHolderId);
        if (credentialData != null && credentialData.isKeyLoaded()) {
            isKeyLoaded = true;
        } else {
            isKeyLoaded = loadKeysIfRequired(cardHolderId);
            credentialData = credentialModelMap.get(cardHolderId);
        }

        if (isKeyLoaded && credentialData != null) {
            return credentialData.getPublicKeyBytes();
        }

        return null;
    }

    /**
     * XORs the 65-byte point of the fixed-alias key byte by byte with hashKeyBytes, e.g. a leading
     * 0x04 XOR 0xFF gives 0xFB. The result is null unless the key loads and hashKeyBytes is
     * non-empty and exactly as long as the point. XOR is its own inverse, so applying the same
     * hashKeyBytes to the result gives the point back.
     */
    public byte[] getObfuscatedPublicKeyBytes(byte[] hashKeyBytes) {
        byte[] obfuscatedBytes = null;
        byte[] unHashedBytes = null;
        if (loadKeysIfRequired()) {
            unHashedBytes = removeASNHeaderFromPublicKey(mPublicKeyBytes);
            if (hashKeyBytes != null && unHashedBytes != null &&
                    hashKeyBytes.length > 0 && unHashedBytes.length > 0) {
                if (hashKeyBytes.length == unHashedBytes.length) {
                    obfuscatedBytes = new byte[hashKeyBytes.length];
                    for (int index = 0; index < obfuscatedBytes.length; index++) {
                        obfuscatedBytes[index] = (byte) (hashKeyBytes[index] ^ unHashedBytes[index]);
                    }
                }
            }
        } else {
            DallanexLogger.e(TAG, "Public or Private Key were not loaded successfully.");
        }

        return obfuscatedBytes;
    }

    /**
     * Fixed-alias public key as the bare 65-byte point, or null with an error log when the key
     * cannot be loaded.
     */
    public byte[] getUncompressedPublicKeyBytes() {
        byte[] uncompressedKeyBytes = null;
        if (loadKeysIfRequired()) {
            uncompressedKeyBytes = removeASNHeaderFromPublicKey(mPublicKeyBytes);
        } else {
            DallanexLogger.e(TAG, "Public or Private Key were not loaded successfully.");
        }

        return uncompressedKeyBytes;
    }

    /**
     * Signs dataBytes with SHA256withECDSA using the fixed-alias private key, which hashes the
     * data itself, and returns 64 bytes of r followed by s; null when the key cannot be loaded or
     * signing throws.
     */
    public byte[] getDigitalSignatureBytes(byte[] dataBytes) {
        byte[] signatureBytes = null;
        if (loadKeysIfRequired()) {
            try {
                Signature sig = Signature.getInstance("SHA256withECDSA");
                sig.initSign(mPrivateKey);
                sig.update(dataBytes);
                signatureBytes = sig.sign();
            } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException ex) {
                DallanexLogger.e(TAG, null, ex);
            }
        }

        if (signatureBytes != null && signatureBytes.length > 0) {
            return removeASNHeaderFromSignature(signatureBytes);
        }

        return signatureBytes;
    }

    /**
     * Signs with the IPK private key over the bytes KSPKOCCredentialsHelper.getSHA256HashBytes
     * returns for dataBytes, which SHA256withECDSA then hashes again. Returns 64 bytes of r
     * followed by s, or null when a caught signing or load exception occurs. Keystore and
     * unrecoverable-entry failures are rethrown unchecked as RuntimeException.
     */
    public byte[] getDigitalSignatureBytesRsa(byte[] dataBytes) {
        byte[] signatureBytes = null;
        try {
            try {
                if (!mIsInitialized) {
                    this.initialize();
                }
                DallanexLogger.e(TAG, " getDigitalSignatureBytesRsa : nonceBytes" + KSReaderScanHelper.bytesToHexString(dataBytes));
                Signature sig = Signature.getInstance("SHA256withECDSA");
                byte[] nonceHashBytes = KSPKOCCredentialsHelper.getSHA256HashBytes(dataBytes);
                DallanexLogger.e(TAG, "getDigitalSignatureBytesRsa :nonce hash bytes: " + KSReaderScanHelper.bytesToHexString(nonceHashBytes));
                KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) mKeyStore.getEntry(KSPKOCCredentialsManager.IPK_ALIAS_NAME, null);
                // getEntry returns null when the IPK alias has no entry, so this returns null
                // before any signing.
                if (entry == null) {
                    return null;
                }
                PrivateKey privateKey = entry.getPrivateKey();
                sig.initSign(privateKey);
                sig.update(nonceHashBytes);
                signatureBytes = sig.sign();
                DallanexLogger.e(TAG, "getDigitalSignatureBytesRsa : Signature before removeASNHeaderFromSignature: " + KSReaderScanHelper.bytesToHexString(signatureBytes));
            } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException | CertificateException | IOException ex) {
                DallanexLogger.e(TAG, null, ex);
            }
        } catch (java.security.UnrecoverableEntryException e) {
            throw new RuntimeException(e);
        } catch (java.security.KeyStoreException e) {
            throw new RuntimeException(e);
        }
        if (signatureBytes != null && signatureBytes.length > 0) {
            signatureBytes = removeASNHeaderFromSignature(signatureBytes);
            DallanexLogger.e(TAG, "getDigitalSignatureBytesRsa : Signature after removeASNHeaderFromSignature: " + KSReaderScanHelper.bytesToHexString(signatureBytes));
        }

        return signatureBytes;
    }

    /**
     * Signs a time-based nonce with the cardholder's key and returns the nonce string together
     * with the hex signature; null when the alias has no entry, while exceptions propagate to the
     * caller.
     */
    public KSDigitalSignatureDetails getDigitalSignature(String cardholderId)
            throws java.security.KeyStoreException,
            NoSuchAlgorithmException,
            java.security.UnrecoverableEntryException,
            java.security.InvalidKeyException,
            java.security.SignatureException,
            java.security.cert.CertificateException, IOException {
        if (!mIsInitialized) {
            this.initialize();
        }
        KSDigitalSignatureDetails digitalSignature = null;

        if (mKeyStore != null) {
            if (mKeyStore.containsAlias(cardholderId)) {
                KeyStore.Entry entry = mKeyStore.getEntry(cardholderId, null);
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // Multiplying UTC milliseconds by 10000 gives 100-nanosecond ticks, and the
                // constant is the tick count at the Unix epoch; e.g. 1 ms after the epoch yields
                // 621355968000010000.
                long dotnetTimestamp = (cal.getTimeInMillis() * 10000) + 621355968000000000L;
                Long nonceModel = dotnetTimestamp;
                String nonceString = nonceModel.toString();
                // The decimal tick string is hashed as UTF-8; the signer receives this 32-byte
                // digest and hashes it again, while the caller receives the plain string.
                byte[] nonce = MessageDigest.getInstance("SHA-256").digest(nonceString.getBytes("UTF-8"));
                PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initSign(privateKey);
                s.update(nonce);
                byte[] signature = s.sign();
                // The hex signature is therefore 128 characters: 64 bytes of r followed by s.
                byte[] signatureBytes = removeASNHeaderFromSignature(signature);
                digitalSignature = new KSDigitalSignatureDetails();
                digitalSignature.setNonce(nonceString);
                digitalSignature.setDigitalSignature(convertByteArrayToHexString(signatureBytes));
            } else {
                DallanexLogger.i(TAG, "PKOC Key does not exists.");
            }
        } else {
            DallanexLogger.e(TAG, "Key Store is null.");
        }
        return digitalSignature;
    }

    /**
     * Cardholder version of the XOR above: same length rules, with the key read from
     * credentialModelMap or loaded into it first.
     */
    public byte[] getObfuscatedPublicKeyBytes(String cardHolderId, byte[] hashKeyBytes) {
        byte[] obfuscatedBytes = null;
        byte[] unHashedBytes = null;
        KSPKOCCredentialsModel credentialData = credentialModelMap.get(cardHolderId);
        boolean isKeyLoaded = false;
        if (credentialData != null && credentialData.isKeyLoaded()) {
            isKeyLoaded = true;
        } else {
            isKeyLoaded = loadKeysIfRequired(cardHolderId);
            credentialData = credentialModelMap.get(cardHolderId);
        }
        if (isKeyLoaded) {
            // isKeyLoaded is true only when credentialData came from the map, so it is non-null
            // here.
            unHashedBytes = removeASNHeaderFromPublicKey(credentialData.getPublicKeyBytes());
            if (hashKeyBytes != null && unHashedBytes != null &&
                    hashKeyBytes.length > 0 && unHashedBytes.length > 0) {
                if (hashKeyBytes.length == unHashedBytes.length) {
                    obfuscatedBytes = new byte[hashKeyBytes.length];
                    for (int index = 0; index < obfuscatedBytes.length; index++) {
                        obfuscatedBytes[index] = (byte) (hashKeyBytes[index] ^ unHashedBytes[index]);
                    }
                }
            }
        } else {
            DallanexLogger.e(TAG, "Public or Private Key were not loaded successfully.");
        }

        return obfuscatedBytes;
    }

    /**
     * Cardholder version of getDigitalSignatureBytes(byte[]): key taken from the map or loaded
     * into it; returns 64 bytes of r followed by s, or null.
     */
    public byte[] getDigitalSignatureBytes(String cardHolderId, byte[] dataBytes) {
        byte[] signatureBytes = null;
        KSPKOCCredentialsModel credentialData = credentialModelMap.get(cardHolderId);
        boolean isKeyLoaded = false;
        if (credentialData != null && credentialData.isKeyLoaded()) {
            isKeyLoaded = true;
        } else {
            isKeyLoaded = loadKeysIfRequired(cardHolderId);
            credentialData = credentialModelMap.get(cardHolderId);
        }


        if (isKeyLoaded) {
            try {
                Signature sig = Signature.getInstance("SHA256withECDSA");
                sig.initSign(credentialData.getPrivateKey());
                sig.update(dataBytes);
                signatureBytes = sig.sign();
            } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException ex) {
                DallanexLogger.e(TAG, null, ex);
            }
        }

        if (signatureBytes != null && signatureBytes.length > 0) {
            return removeASNHeaderFromSignature(signatureBytes);
        }

        return signatureBytes;
    }

    /**
     * Keyed by cardholder ID, the same string used as the key's keystore alias.
     */
    private void saveCredentialDataInMap(@NonNull String cardholderId, KSPKOCCredentialsModel credentialsData) {
        credentialModelMap.put(cardholderId, credentialsData);
    }
}
