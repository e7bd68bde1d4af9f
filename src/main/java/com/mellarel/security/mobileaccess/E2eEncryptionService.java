/*
 * Keeps this device's EC key pair and the stored site public keys, and encrypts data for a site.
 * getKeyPair loads or creates the pair once and caches it. Before a new private key goes to the
 * database, it is wrapped with the key-store AES key that storageCipher provides. encryptForSite
 * combines that private key with the site key found by getSiteKey. Key export, the cloud upload
 * and key deletion build on the same pieces, and a deletion is announced on the update stream.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * This device's end-to-end key pair (P-256) and the sites' public keys. The secret key is kept in
 * the database encrypted (AES-GCM under a key kept in the Android key store). Data for a site
 * is encrypted with a key agreed by ECDH between the two.
 */
class E2eEncryptionService {
    /**
     * One provider instance is passed to each getInstance call directly, so nothing depends on it
     * being registered globally.
     */
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();
    /**
     * Alias of the key-store AES key that wraps the stored EC private key; storageCipher creates
     * it on first use.
     */
    private static final String STORAGE_KEY_ALIAS = "E2eSecretKeyStorage";

    /** The site keys that were added or removed, as credential ids. */
    static class SiteKeyUpdate {
        final List<String> addedOrUpdatedSiteE2eKeys;
        final List<String> removedSiteE2eKeys;

        SiteKeyUpdate(List<String> addedOrUpdatedSiteE2eKeys, List<String> removedSiteE2eKeys) {
            this.addedOrUpdatedSiteE2eKeys = addedOrUpdatedSiteE2eKeys;
            this.removedSiteE2eKeys = removedSiteE2eKeys;
        }
    }

    private final DatabaseOpener mDatabaseOpener;
    private final Context mContext;
    /**
     * Emits on the calling thread to current subscribers only; a PublishSubject keeps no history,
     * so a late subscriber misses earlier deletions.
     */
    private final PublishSubject<SiteKeyUpdate> mSiteKeyUpdates = PublishSubject.create();
    private final PublishSubject<EncryptionError> mSiteKeyErrors = PublishSubject.create();
    /**
     * Null until getKeyPair succeeds; it is read and written only inside that synchronized method.
     */
    private ECKeyPair mKeyPair;

    E2eEncryptionService(DatabaseOpener databaseOpener, Context context, UpdatesService updatesService) {
        mDatabaseOpener = databaseOpener;
        mContext = context;
    }

    Observable<SiteKeyUpdate> getSiteE2eKeyUpdates() {
        return mSiteKeyUpdates;
    }

    Observable<EncryptionError> getSiteE2eKeyErrors() {
        return mSiteKeyErrors;
    }

    /** Our public key, X.509 encoded; the pair is made on first use. */
    byte[] getOurPublicKey() throws EncryptionError {
        // The first call may create a key pair and write it to the database.
        return getKeyPair().getPublicKey().getEncoded();
    }

    String getDevicePublicKeyAsHex(MobileCredential credential) throws EncryptionError {
        return Util.byteArrayToHexString(getOurPublicKey());
    }

    /** Null when the credential's site has sent no key. */
    String getSitePublicKeyAsHex(MobileCredential credential) throws EncryptionError {
        // Credential ids are base64 strings, but stored keys are matched by their decoded bytes.
        final byte[] key = getSiteKey(Util.decodeBase64(credential.getId()));
        return key == null ? null : Util.byteArrayToHexString(key);
    }

    Observable<Void> postE2ePublicKeyToCloud(CloudSession session, byte[] publicKey) {
        final E2eFeature e2e = session.getEntrypoint().e2e;
        // A missing link is reported through the returned Observable and is never thrown.
        if (e2e == null || e2e.key == null) {
            return Observable.error(new EncryptionError.Unexpected("The session has no e2e key link"));
        }
        try {
            // The body is {"key": base64 key}. A non-2xx reply becomes an error, and a success
            // maps to a single null to match Observable<Void>.
            return session.post(e2e.key.href, new JSONObject().put("key", Util.encodeBase64(publicKey)))
                    .lift(new ExpectSuccessStatusCode<>())
                    .map(response -> null);
        } catch (JSONException e) {
            return Observable.error(e);
        }
    }

    /** IV (12 bytes) then AES-GCM ciphertext, under the key agreed with the credential's site. */
    byte[] encryptForSite(String credentialId, byte[] data) throws EncryptionError {
        final byte[] siteKey = getSiteKey(Util.decodeBase64(credentialId));
        if (siteKey == null) {
            // The null cause marks an absent key, as distinct from a read failure inside
            // getSiteKey.
            throw new EncryptionError.GetKeyFailure("No site key for credential " + credentialId, null);
        }
        try {
            // The stored site key must be an X.509-encoded EC public key; anything else raises a
            // GeneralSecurityException, which is reported as Unexpected.
            final PublicKey sitePublicKey = KeyFactory.getInstance("EC", PROVIDER).generatePublic(new X509EncodedKeySpec(siteKey));
            final KeyAgreement agreement = KeyAgreement.getInstance("ECDH", PROVIDER);
            agreement.init(getKeyPair().getPrivateKey());
            agreement.doPhase(sitePublicKey, true);
            // Hashing the ECDH secret gives a 32-byte AES-256 key; the site must hash the same way
            // to decrypt.
            final byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            final byte[] iv = new byte[12];
            // A fresh random IV on every call keeps GCM from reusing an IV under the same agreed
            // key.
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            // The output is 12 IV bytes, then the data, then a 16-byte tag: 20 bytes of data give
            // 48.
            return ArrayUtils.concat(iv, cipher.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new EncryptionError.Unexpected(e);
        }
    }

    void deleteKeysForCredential(MobileCredential credential) throws EncryptionError {
        try (Database db = mDatabaseOpener.openDatabase()) {
            // Any RuntimeException, including one from opening the database, becomes
            // DeleteKeyFailure.
            db.deleteSiteE2eKeysForCredential(Util.decodeBase64(credential.getId()));
        } catch (RuntimeException e) {
            throw new EncryptionError.DeleteKeyFailure(e);
        }
        // Sent only after a successful delete and after the database is closed; the id keeps its
        // base64 form.
        mSiteKeyUpdates.onNext(new SiteKeyUpdate(Collections.emptyList(), Collections.singletonList(credential.getId())));
    }

    private byte[] getSiteKey(byte[] credentialId) throws EncryptionError {
        try (Database db = mDatabaseOpener.openDatabase()) {
            // Scans every stored key and returns the first match. Arrays.equals compares contents,
            // because equality on byte[] is identity.
            for (SiteE2eKey key : db.getSiteE2eKeys()) {
                if (java.util.Arrays.equals(key.credentialId, credentialId)) {
                    return key.data;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw new EncryptionError.GetKeyFailure("Can't read the site keys", e);
        }
    }

    /**
     * Synchronized so that concurrent first callers cannot each generate and store a different
     * pair.
     */
    private synchronized ECKeyPair getKeyPair() throws EncryptionError {
        if (mKeyPair != null) {
            return mKeyPair;
        }
        try (Database db = mDatabaseOpener.openDatabase()) {
            final String encrypted = db.getEncryptedE2eSecretKey();
            final String iv = db.getE2eIv();
            final ECPrivateKey privateKey;
            // The stored key is reused only when both values are present; if either is missing, a
            // new pair is generated and overwrites them.
            if (encrypted != null && iv != null) {
                // If the key-store key was lost and recreated, the GCM tag check fails here and
                // the call ends in KeyCreationError.
                final byte[] pkcs8 = storageCipher(Cipher.DECRYPT_MODE, Util.decodeBase64(iv)).doFinal(Util.decodeBase64(encrypted));
                privateKey = (ECPrivateKey) KeyFactory.getInstance("EC", PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
            } else {
                final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", PROVIDER);
                generator.initialize(new ECGenParameterSpec("secp256r1"), new SecureRandom());
                privateKey = (ECPrivateKey) generator.generateKeyPair().getPrivate();
                final byte[] newIv = new byte[12];
                new SecureRandom().nextBytes(newIv);
                // Only the encrypted PKCS#8 private key and its IV are saved; the public key is
                // never stored.
                db.setEncryptedE2eSecretKey(Util.encodeBase64(storageCipher(Cipher.ENCRYPT_MODE, newIv).doFinal(privateKey.getEncoded())));
                db.setE2eIv(Util.encodeBase64(newIv));
            }
            final ECParameterSpec parameters = privateKey.getParameters();
            final BigInteger d = privateKey.getD();
            // The public point is computed as G times d, so both the loaded path and the generated
            // path rebuild the pair from the private key alone.
            final ECPublicKey publicKey = (ECPublicKey) KeyFactory.getInstance("EC", PROVIDER)
                    .generatePublic(new ECPublicKeySpec(parameters.getG().multiply(d).normalize(), parameters));
            mKeyPair = new ECKeyPair(publicKey, privateKey);
            return mKeyPair;
        } catch (GeneralSecurityException | IOException e) {
            throw new EncryptionError.KeyCreationError("Can't create or read the e2e key pair", e);
        }
    }

    private Cipher storageCipher(int mode, byte[] iv) throws GeneralSecurityException, IOException {
        final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The key store must be loaded before use, and this happens again on every call.
        keyStore.load(null);
        if (!keyStore.containsAlias(STORAGE_KEY_ALIAS)) {
            final KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key is created once under the alias for GCM with no padding. Randomized
            // encryption is turned off so the caller can supply the IV when encrypting, which lets
            // getKeyPair store that IV.
            generator.init(new KeyGenParameterSpec.Builder(STORAGE_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            generator.generateKey();
        }
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Decryption must be given the same IV that was stored at encryption, with the same
        // 128-bit tag length.
        cipher.init(mode, keyStore.getKey(STORAGE_KEY_ALIAS, null), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
