/*
 * Declares every read and write the SDK makes to its local store: mobile credentials with their
 * FIDO, shared, Salto, TOTP, site E2E, digital ID and Aperio rows, FIDO ASM registrations,
 * broadcast notifications, queued E2E updates, and single values such as the last update time and
 * the encrypted E2E key. Credentials are keyed by their raw id bytes, so callers such as
 * DigitalIdService Base64-decode the public id first. Several tables have a delete-by-credential
 * method for clearing one credential's rows. A caller opens it, may wrap a group of writes in a
 * Transaction, and closes it; the nested classes are the row shapes it returns.
 */
package com.mellarel.security.mobileaccess;

import com.mellarel.security.fidoauthenticators.FidoASMPersistenceAppRegistration;

import java.io.Closeable;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's local store (DefaultDatabase over SQLite), and the rows it reads and writes.
 */
interface Database extends Closeable {
    /**
     * Use it in try-with-resources and call complete() as the last statement inside, so an
     * exception thrown earlier leaves the whole group rolled back.
     */
    Transaction beginTransaction();
    void addMobileCredential(MobileCredential credential);
    void setMobileCredentialSessionUri(byte[] credentialId, URI sessionUri);
    void addFidoCredential(FidoCredential credential);
    List<FidoCredential> getFidoCredentials(byte[] credentialId);
    List<MobileCredential> getMobileCredentials(MobileCredentialFilter filter);
    MobileCredential getMobileCredential(byte[] credentialId);
    /**
     * This has the same name as the credential-id lookup above; an int argument selects this
     * facility-id variant.
     */
    List<FidoCredential> getFidoCredentials(int facilityId);
    void deleteFidoCredential(byte[] credentialId);
    /**
     * An int argument deletes by facility id, and a byte[] argument deletes by credential id.
     */
    void deleteMobileCredential(int facilityId);
    void deleteMobileCredential(byte[] credentialId);
    boolean containsFidoCredentials();
    int[] getRegisteredFacilityIds();
    void markMobileCredentialRevoked(byte[] credentialId);
    URI getLastUpdateUri(byte[] credentialId);
    void setLastUpdateUri(byte[] credentialId, URI lastUpdateUri);
    void setLastUpdateTime(Date date);
    Date getLastUpdateTime();
    BroadcastNotification getNotification(Long id);
    List<BroadcastNotification> getNotifications();
    BroadcastNotification addNotification(BroadcastNotification notification);
    void deleteNotifications(Long[] ids);
    void setNotificationStatus(Long id, NotificationStatus status);
    List<SaltoKey> getSaltoKeys();
    void addSaltoKey(SaltoKey key);
    void deleteSaltoKey(byte[] credentialId, UUID saltoServerId);
    void deleteSaltoKeysForCredential(byte[] credentialId);
    List<TotpSecret> getTotpSecrets();
    void addTotpSecret(TotpSecret totpsecret);
    void deleteTotpSecret(byte[] credentialId);
    List<SiteE2eKey> getSiteE2eKeys();
    void addSiteE2eKey(SiteE2eKey siteE2eKey);
    void deleteSiteE2eKeysForCredential(byte[] credentialId);
    List<DigitalId> getDigitalIds();
    void addDigitalId(DigitalId id);
    void deleteDigitalId(byte[] credentialId, byte[] digitalId);
    void deleteDigitalIdsForCredential(byte[] credentialId);
    String getEncryptedE2eSecretKey();
    void setEncryptedE2eSecretKey(String encryptedE2eSecretKey);
    String getE2eIv();
    void setE2eIv(String iv);
    void addSharedCredential(byte[] credentialId, SharedCredential sharedCredential);
    void deleteSharedCredential(byte[] credentialId, int facilityId);
    void deleteSharedCredentials(byte[] credentialId);
    List<SharedCredential> getSharedCredentials(byte[] credentialId);
    byte[] findMobileCredentialToUse(int facilityId);
    FidoASMPersistenceAppRegistration[] getRegistrations(String callerID, String aaid);
    void addRegistration(String callerID, String aaid, String appid, String keyID, String keyHandle);
    void deleteRegistration(String callerID, String aaid, String appid, String keyID);
    void updateKeyHandle(String aaid, String keyID, String keyHandle);
    String getRegistrationCount(String appId);
    void setRegistrationCount(String appId, String count);
    void addE2eUpdate(byte[] credentialId, E2eUpdateType type, byte[] data);
    List<E2eUpdate> getE2eUpdates(byte[] credentialId, long maxCount);
    List<E2eUpdate> getE2eUpdates(byte[] credentialId, E2eUpdateType updateType, long maxCount);
    void deleteE2eUpdates(List<Long> ids);
    long getE2eUpdatesCount(byte[] credentialId);
    long getE2eUpdatesCount(byte[] credentialId, E2eUpdateType updateType);
    List<AperioKey> getAperioKeys();
    void addAperioKey(AperioKey uks);
    void deleteAperioKey(byte[] credentialId, int sourceUnifiedSiteId);
    void deleteAperioKeyForCredential(byte[] credentialId);
    /**
     * Redeclared without IOException, so try-with-resources over a Database needs no catch block.
     */
    void close();

    /** A savepoint: kept when complete() ran before close(), else rolled back. */
    interface Transaction extends AutoCloseable {
        void rollback();
        void complete();
        /**
         * Narrows AutoCloseable.close so that it throws no checked exception.
         */
        @Override
        void close();
    }

    /**
     * A mobile credential row; the arrays and the Date are held as given, not copied.
     */
    class MobileCredential {
        final byte[] credentialId;
        final int facilityId;
        final String name;
        final Date registrationDate;
        final URI sessionUri;
        final boolean revoked;

        MobileCredential(byte[] credentialId, int facilityId, String name, Date registrationDate, URI sessionUri, boolean revoked) {
            this.credentialId = credentialId;
            this.facilityId = facilityId;
            this.name = name;
            this.registrationDate = registrationDate;
            this.sessionUri = sessionUri;
            this.revoked = revoked;
        }

        /** As stored: the date in whole seconds, the session URL as text. */
        MobileCredential(byte[] credentialId, int facilityId, String name, long registrationDateSeconds, String sessionUrl, boolean revoked) {
            // Seconds times 1000 gives the Date's milliseconds, so 1,000,000 s becomes
            // 1,000,000,000 ms. A null URL stays a null URI, and malformed text makes URI.create
            // throw IllegalArgumentException.
            this(credentialId, facilityId, name, new Date(registrationDateSeconds * 1000L),
                    sessionUrl != null ? URI.create(sessionUrl) : null, revoked);
        }
    }

    /**
     * A FIDO row tied to a mobile credential by credentialId, holding its appId, aaid and keyId as
     * stored.
     */
    class FidoCredential {
        final byte[] credentialId;
        final String appId;
        final byte[] aaid;
        final byte[] keyId;

        FidoCredential(byte[] credentialId, String appId, byte[] aaid, byte[] keyId) {
            this.credentialId = credentialId;
            this.appId = appId;
            this.aaid = aaid;
            this.keyId = keyId;
        }
    }

    /**
     * A facility shared with a credential, stored under that credential's id by
     * addSharedCredential.
     */
    class SharedCredential {
        final String name;
        final int facilityId;

        SharedCredential(String name, int facilityId) {
            this.name = name;
            this.facilityId = facilityId;
        }
    }

    /**
     * A stored notification; id is the value passed to getNotification, setNotificationStatus and
     * deleteNotifications.
     */
    class BroadcastNotification {
        final long id;
        final byte[] credentialId;
        final String title;
        final String body;
        final Date occurrenceTime;
        final NotificationStatus status;

        BroadcastNotification(long id, byte[] credentialId, String title, String body, Date occurrenceTime, NotificationStatus status) {
            this.id = id;
            this.credentialId = credentialId;
            this.title = title;
            this.body = body;
            this.occurrenceTime = occurrenceTime;
            this.status = status;
        }

        /**
         * Returns the same content under another id, so copy(42) gives id 42. credentialId and
         * occurrenceTime are the same objects, not copies.
         */
        BroadcastNotification copy(long newId) {
            return new BroadcastNotification(newId, credentialId, title, body, occurrenceTime, status);
        }
    }

    /**
     * A queued E2E update; id is the value that deleteE2eUpdates takes.
     */
    class E2eUpdate {
        final long id;
        final byte[] credentialId;
        final E2eUpdateType updateType;
        final byte[] data;

        E2eUpdate(long id, byte[] credentialId, E2eUpdateType updateType, byte[] data) {
            this.id = id;
            this.credentialId = credentialId;
            this.updateType = updateType;
            this.data = data;
        }
    }
}
