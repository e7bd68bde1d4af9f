/*
 * Keeps one lazily created, process-wide wrapper around an EncryptedSharedPreferences file opened
 * with an AES256-GCM master key from MasterKeys, and uses it to store, read and clear a single
 * string under KEY_ENCRYPTED_IV. getInstance builds the wrapper once. The getter, setter and clear
 * method then use the shared preferences field, or only log when it is null.
 */
package com.dallanex.kastlesdk.ble.pkoc;

import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class KSEncryptedPreferenceManager {
    public static final String KEY_ENCRYPTED_IV = "key_encrypted_iv";

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * instance.
     */
    private static volatile KSEncryptedPreferenceManager sInstance;
    /**
     * Stays null for the life of the singleton if construction caught a security or I/O error,
     * because getInstance never rebuilds an existing instance.
     */
    private SharedPreferences sharedPreferences;

    private static final String TAG = KSEncryptedPreferenceManager.class.getSimpleName();

    private KSEncryptedPreferenceManager() {
        try {
            // Generate or retrieve the master key
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            // Initialize EncryptedSharedPreferences
            if (DallanexManager.getInstance().getAppContext() == null) {
                // This exception is not caught below, so it escapes getInstance and leaves
                // sInstance null; a later call tries construction again.
                throw new IllegalStateException("Application context is null");
            }
            sharedPreferences = EncryptedSharedPreferences.create(
                    "dallanex_encrypt_pref",
                    masterKeyAlias,
                    DallanexManager.getInstance().getAppContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            DallanexLogger.e(TAG, null, e);
            sharedPreferences = null; // Ensure it's null if initialization failed
        }
    }

    public static KSEncryptedPreferenceManager getInstance() {
        if (sInstance == null) {
            synchronized (KSEncryptedPreferenceManager.class) {
                if (sInstance == null) {
                    sInstance = new KSEncryptedPreferenceManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized String getIVValue() {
        if (sharedPreferences != null) {
            // An empty string comes back both when nothing is stored and when storage is
            // unavailable, so callers cannot tell the two apart.
            return sharedPreferences.getString(KEY_ENCRYPTED_IV, "");
        } else {
            DallanexLogger.e(TAG, "SharedPreferences is null");
            return "";
        }
    }

    public synchronized void setIVValue(String value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putString(KEY_ENCRYPTED_IV, value)
                    .apply();
        } else {
            DallanexLogger.e(TAG, "SharedPreferences is null, unable to set IV value");
        }
    }

    public synchronized void clearSecurePreferences() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().apply();
        } else {
            DallanexLogger.e(TAG, "SharedPreferences is null, unable to clear preferences");
        }
    }
}
