/*
 * Queues end-to-end updates per mobile credential in a local database and later posts them to the
 * cloud. queueUpdates encrypts each update for the credential's site, stores the results and trims
 * each touched type to its queue limit. sendUpdates reads at most 100 rows, posts them, deletes
 * them once the post chain emits, and recurses until a read comes back empty. An in-memory map of
 * per-credential pending flags lets sendUpdates skip the database when nothing is queued. The map
 * is filled at construction, set on queueing, and cleared on an empty read or on revocation. Most
 * failures are logged and swallowed rather than passed to callers.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class E2eUpdatesService {
    private static final Logger LOG = LoggerFactory.getLogger(E2eUpdatesService.class);

    private final E2eEncryptionService mE2eEncryptionService;
    private final MobileCredentialService mMobileCredentialService;
    private final CloudSessionFactory mCloudSessionFactory;

    private final DatabaseOpener mDatabaseOpener;

    // Keeps, per credential, whether pending updates exist. This allows us to check if there
    // are pending updates without having to check the database.
    private final HashMap<String, Boolean> mHasPendingUpdateForCredential;

    /**
     * Caps the rows read and posted per request in sendUpdates, so a larger queue goes out in
     * several successive requests.
     */
    static final int BATCH_UPDATES_MAX = 100;

    // The number of updates of a given type in queue prior to dropping the oldest updates.
    static final long DEFAULT_QUEUE_UPDATES_MAX = 100;
    /**
     * Per-type limits that override DEFAULT_QUEUE_UPDATES_MAX; a type with no entry falls back to
     * the default, and here only one type has an entry, at 300.
     */
    private final EnumMap<E2eUpdateType, Long> mMaxUpdatesInQueue;

    /**
     * The revocation subscription is set up before the pending flags are loaded from the database;
     * updatesService is used only for that subscription and is not kept.
     */
    E2eUpdatesService(
            UpdatesService updatesService,
            DatabaseOpener databaseOpener,
            E2eEncryptionService e2eEncryptionService,
            CloudSessionFactory cloudSessionFactory,
            MobileCredentialService mobileCredentialService) {
        mDatabaseOpener = databaseOpener;
        mE2eEncryptionService = e2eEncryptionService;
        mCloudSessionFactory = cloudSessionFactory;
        mMobileCredentialService = mobileCredentialService;
        mHasPendingUpdateForCredential = new HashMap<>();

        mMaxUpdatesInQueue = new EnumMap<>(E2eUpdateType.class);
        mMaxUpdatesInQueue.put(E2eUpdateType.SaltoAuditTrail, 300L);

        // For each revoked credential, every queued row of every type is deleted (a keep limit of
        // 0), and its flag is cleared so sendUpdates returns empty for it.
        updatesService.mobileCredentialRevoked().subscribe(new Subscriber<MobileCredential>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                LOG.error("Error updating e2e updates on mobile credential revoked", e);
            }

            @Override
            public void onNext(MobileCredential mobileCredential) {
                if (mobileCredential == null) {
                    return;
                }

                // Delete all pending updates
                dropUpdates(mobileCredential.getId(), 0);
                mHasPendingUpdateForCredential.put(mobileCredential.getId(), false);
            }
        });

        // Any runtime failure while counting rows here is not caught and leaves the constructor.
        updateHasPendingE2eUpdates();
    }

    /**
     * Queues a single update through the batch path.
     */
    void queueUpdate(String mobileCredentialId, E2eUpdate update) {
        queueUpdates(mobileCredentialId, Collections.singletonList(update));
    }

    /**
     * Updates are queued only for a credential that exists and is not revoked; any exception
     * during the id decode or lookup is logged and nothing is stored.
     */
    void queueUpdates(String mobileCredentialId, List<E2eUpdate> updates) {
        MobileCredential mobileCredential;
        try {
            byte[] mobileCredentialIdBytes = Util.decodeBase64(mobileCredentialId);

            mobileCredential = mMobileCredentialService.getMobileCredential(mobileCredentialIdBytes);
        }
        catch (Exception e) {
            LOG.error("Could not get mobile credential", e);
            return;
        }

        if (mobileCredential == null || mobileCredential.isRevoked()) {
            LOG.error("The mobile credential is missing or has been revoked, updates cannot be queued for {}", mobileCredentialId);
            return;
        }

        // A type is recorded only for updates that encrypted, so trimming runs only for types
        // handed to storage in this call.
        Set<E2eUpdateType> uniqueUpdateTypes = new HashSet<>();
        List<E2eUpdate> encryptedUpdates = new ArrayList<>();
        // A failed encryption skips just that update and the rest still proceed; EncryptionError
        // extends Error, which is why it is named beside Exception in the catch.
        for (E2eUpdate update : updates) {
            try {
                encryptedUpdates.add(encryptUpdate(mobileCredentialId, update));
                uniqueUpdateTypes.add(update.getUpdateType());
            }
            catch (Exception | EncryptionError e) {
                LOG.error("Could not encrypt e2eUpdate", e);
            }
        }

        // When the input list is empty or every update failed to encrypt, nothing is stored and
        // the flag is left as it was.
        if (encryptedUpdates.isEmpty()) {
            return;
        }

        storeUpdatesInDatabase(mobileCredentialId, encryptedUpdates);
        // The flag is set true even if storeUpdatesInDatabase logged a failure; a later
        // sendUpdates that reads no rows sets it back to false.
        updateHasPendingE2eUpdates(mobileCredentialId, true);

        // Drop the oldest updates to stay within a limit for each type
        for (E2eUpdateType uniqueUpdateType : uniqueUpdateTypes) {
            try {
                // Example: if this credential now holds 305 rows of a type limited to 300,
                // dropUpdates removes 5 and the warning reports 5; a type with no entry keeps at
                // most 100.
                Long numberOfUpdatesMaxObject = mMaxUpdatesInQueue.get(uniqueUpdateType);
                long numberOfUpdatesMax = numberOfUpdatesMaxObject != null ? numberOfUpdatesMaxObject
                        : DEFAULT_QUEUE_UPDATES_MAX;
                int numberOfUpdatesDropped = dropUpdates(mobileCredentialId, uniqueUpdateType, numberOfUpdatesMax).size();
                if (numberOfUpdatesDropped > 0) {
                    LOG.warn("Dropped {} updates of type '{}' as its limit is {}",
                            numberOfUpdatesDropped, uniqueUpdateType, numberOfUpdatesMax);
                }
            }
            catch (Exception e) {
                LOG.error("Could not drop updates for credential {} even though queue is full", mobileCredentialId, e);
            }
        }
    }

    /**
     * Sends one credential's queue batch by batch. Errors from the lookup, the read, the post or
     * the delete are logged and end the chain with an empty completion, so they never reach the
     * subscriber.
     */
    Observable<Void> sendUpdates(String mobileCredentialId) {
        // A credential id absent from the map counts as having nothing pending, just like a stored
        // false.
        if (!credentialHasPendingE2eUpdates(mobileCredentialId)) {
            return Observable.empty();
        }

        MobileCredential mobileCredential;
        try {
            byte[] mobileCredentialIdBytes = Util.decodeBase64(mobileCredentialId);

            mobileCredential = mMobileCredentialService.getMobileCredential(mobileCredentialIdBytes);
        }
        catch (Exception e) {
            LOG.error("Could not get mobile credential", e);
            return Observable.empty();
        }
        if (mobileCredential == null || mobileCredential.isRevoked()) {
            return Observable.empty();
        }

        // Don't make big requests even if we have a big queue, instead batch to keep updates small.
        List<Database.E2eUpdate> databaseUpdates = getUpdatesFromDatabase(mobileCredentialId, BATCH_UPDATES_MAX);
        if (databaseUpdates == null) {
            return Observable.empty();
        }
        // An empty read marks the end of the queue; this is where the recursion below stops and
        // the flag is cleared.
        if (databaseUpdates.isEmpty()) {
            updateHasPendingE2eUpdates(mobileCredentialId, false);
            return Observable.empty();
        }

        // The stored bytes were encrypted when queued, so they are wrapped as they are, with no
        // second encryption.
        List<E2eUpdate> updates = new ArrayList<>(databaseUpdates.size());
        for (Database.E2eUpdate dbUpdate : databaseUpdates) {
            updates.add(new E2eUpdate(dbUpdate.updateType, dbUpdate.data));
        }

        LOG.debug("E2e updates will attempt to send for credential {}", mobileCredentialId);

        // The post runs on the IO scheduler. Rows are deleted only after sendUpdatesToCloud emits,
        // which includes its early just(null) cases where nothing was posted. If the post or the
        // delete fails, the batch stays in the database for a later call.
        return sendUpdatesToCloud(mobileCredential, updates)
                .subscribeOn(Schedulers.io())
                .flatMap(avoid -> {
                    // Only the ids of the batch that was sent are collected, so rows queued in the
                    // meantime stay in the database.
                    List<Long> updatesIds = new ArrayList<>(databaseUpdates.size());
                    for (Database.E2eUpdate dbUpdate : databaseUpdates) {
                        updatesIds.add(dbUpdate.id);
                    }

                    deleteUpdatesFromDatabase(updatesIds);

                    // Example: 250 queued rows go out as 100, 100 and 50; the fourth read returns
                    // empty and clears the flag.
                    return sendUpdates(mobileCredentialId);
                })
                .onErrorResumeNext(error -> {
                    LOG.warn("E2e updates couldn't send for credential " + mobileCredentialId, error);
                    return Observable.empty();
                });
    }

    /**
     * concat subscribes to each credential's chain only after the previous one completes. However,
     * every per-credential observable is built in this loop up front, and building it already
     * performs that credential's flag check and first database read.
     */
    Observable<Void> sendUpdates() {
        List<Observable<Void>> observables = new ArrayList<>();

        Iterable<MobileCredential> mobileCredentials = mMobileCredentialService.getMobileCredentials(MobileCredentialFilter.ACTIVE_ONLY);
        for (MobileCredential mobileCredential : mobileCredentials) {
            observables.add(sendUpdates(mobileCredential.getId()));
        }

        return Observable.concat(observables);
    }

    /**
     * A null type makes the count and the selection span all types; the revocation handler uses
     * this with 0 to purge a credential.
     */
    private List<E2eUpdate> dropUpdates(String mobileCredentialId, long maximumAmountToKeep) {
        return dropUpdates(mobileCredentialId, null, maximumAmountToKeep);
    }

    /**
     * Deletes the surplus above maximumAmountToKeep, counting one type or all types when the type
     * is null, and returns the removed updates. A negative limit removes nothing. A database error
     * is logged and the list built so far is returned.
     */
    private List<E2eUpdate> dropUpdates(String mobileCredentialId, E2eUpdateType uniqueUpdateType, long maximumAmountToKeep) {
        if (maximumAmountToKeep < 0) {
            return new ArrayList<>();
        }

        // This decode sits outside the try, so a decode failure reaches the caller instead of
        // being logged here.
        byte[] mobileCredentialIdBytes = Util.decodeBase64(mobileCredentialId);

        List<E2eUpdate> droppedUpdates = new ArrayList<>();
        try (Database database = mDatabaseOpener.openDatabase()) {
            long amountOfUpdates = uniqueUpdateType != null ?
                    database.getE2eUpdatesCount(mobileCredentialIdBytes, uniqueUpdateType) :
                    database.getE2eUpdatesCount(mobileCredentialIdBytes);
            // Example: 320 rows with a limit of 300 gives 20 to drop, while 250 rows gives -50 and
            // nothing is removed.
            long amountOfUpdatesToDrop = amountOfUpdates - maximumAmountToKeep;
            if (amountOfUpdatesToDrop <= 0) {
                return droppedUpdates;
            }

            List<Long> updatesIds = new ArrayList<>((int) amountOfUpdatesToDrop);
            // Exactly the surplus count is requested from getE2eUpdates, and the rows it returns
            // are then deleted by id.
            List<Database.E2eUpdate> databaseUpdates = uniqueUpdateType != null ?
                    database.getE2eUpdates(mobileCredentialIdBytes, uniqueUpdateType, amountOfUpdatesToDrop) :
                    database.getE2eUpdates(mobileCredentialIdBytes, amountOfUpdatesToDrop);
            for (Database.E2eUpdate update : databaseUpdates) {
                droppedUpdates.add(new E2eUpdate(update.updateType, update.data));
                updatesIds.add(update.id);
            }

            database.deleteE2eUpdates(updatesIds);
            LOG.debug("Dropped {} e2e updates in db of type {} for credential {}",
                    amountOfUpdatesToDrop, uniqueUpdateType, mobileCredentialId);
        } catch (Exception e) {
            LOG.error("Failed to access e2e updates linked to mobile credential {}", mobileCredentialId, e);
        }

        return droppedUpdates;
    }

    /**
     * Returns a new update of the same type with its payload encrypted for the credential's site;
     * errors from the encryption service propagate to queueUpdates, which skips that update.
     */
    private E2eUpdate encryptUpdate(String mobileCredentialId, E2eUpdate update) throws Exception, EncryptionError {
        if (update.getData().length == 0) {
            return new E2eUpdate(update.getUpdateType(), update.getData()); // Empty updates don't need to be encrypted
        }

        byte[] encryptedData = mE2eEncryptionService.encryptForSite(mobileCredentialId, update.getData());
        return new E2eUpdate(update.getUpdateType(), encryptedData);
    }

    /**
     * One database connection serves the whole batch. A failed row is logged and skipped, so a
     * batch can be stored in part, while a failure to open the database stores nothing.
     */
    private void storeUpdatesInDatabase(String mobileCredentialId, List<E2eUpdate> updates) {
        try (Database database = mDatabaseOpener.openDatabase()) {
            int amountOfUpdatesStored = 0;

            for (E2eUpdate update : updates) {
                if (storeUpdateInDatabase(database, mobileCredentialId, update)) {
                    amountOfUpdatesStored++;
                }
            }

            LOG.debug("Stored {} e2e updates in db", amountOfUpdatesStored);
        } catch (Exception e) {
            LOG.error("Failed to store e2e updates linked to mobile credential {}", mobileCredentialId, e);
        }
    }

    /**
     * Returns whether the row was added; the credential id is decoded from Base64 again for each
     * row.
     */
    private boolean storeUpdateInDatabase(Database database, String mobileCredentialId, E2eUpdate update) {
        try {
            database.addE2eUpdate(Util.decodeBase64(mobileCredentialId), update.getUpdateType(), update.getData());
        } catch (Exception e) {
            LOG.error("Error storing e2e update", e);
            return false;
        }

        return true;
    }

    /**
     * Returns null on failure, so sendUpdates sends nothing this time and keeps the pending
     * flag.
     */
    private List<Database.E2eUpdate> getUpdatesFromDatabase(String mobileCredentialId, int amount) {
        try (Database database = mDatabaseOpener.openDatabase()) {
            return database.getE2eUpdates(Util.decodeBase64(mobileCredentialId), amount);
        }
        catch (Exception e) {
            LOG.error("Count not get updates from database for credential {}", mobileCredentialId, e);
        }

        return null;
    }

    /**
     * An empty id list skips opening the database. A failure is rethrown as RuntimeException so
     * the send chain errors out instead of fetching the next batch, and the undeleted rows stay
     * queued.
     */
    private void deleteUpdatesFromDatabase(List<Long> updatesIds) {
        if (updatesIds.isEmpty()) {
            return;
        }

        try (Database database = mDatabaseOpener.openDatabase()) {
            database.deleteE2eUpdates(updatesIds);
        }
        catch (Exception e) {
            LOG.error("Count not delete {} e2e updates from database", updatesIds.size(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens a cloud session for the credential and posts all updates in one JSON body shaped as
     * {"updates":[{"updateType":...,"data":...}]}. An empty list, a session without an e2e updates
     * link, or a JSON build failure each emit a single null without posting.
     */
    private Observable<Void> sendUpdatesToCloud(MobileCredential mobileCredential, List<E2eUpdate> e2eUpdates) {
        return mCloudSessionFactory.create(mobileCredential)
                .flatMap(session -> {
                    LOG.debug("Sending e2e updates");

                    if (!e2eUpdates.iterator().hasNext()) {
                        return Observable.just(null);
                    }

                    MobileCredentialSession mobileCredentialSession = session.getEntrypoint();
                    if (mobileCredentialSession.e2e == null || mobileCredentialSession.e2e.updates == null) {
                        LOG.info("E2e updates not supported");
                        return Observable.just(null);
                    }

                    Link e2eUpdatesLink = mobileCredentialSession.e2e.updates;

                    JSONObject json;
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for (E2eUpdate update : e2eUpdates) {
                            // The type is sent by its enum name rather than its numeric code, and
                            // the payload bytes as Base64.
                            JSONObject updateJson = new JSONObject()
                                    .put("updateType", update.getUpdateType().name())
                                    .put("data", Util.encodeBase64(update.getData()));

                            jsonArray.put(updateJson);
                        }

                        json = new JSONObject().put("updates", jsonArray);
                    }
                    catch (Exception e) {
                        LOG.error("Could not build e2e update JSON object", e);
                        return Observable.just(null);
                    }

                    Observable<Void> result = sendE2eUpdatesToCloudInternal(session, e2eUpdatesLink.href, json);
                    return result;
                });
    }

    /**
     * 200 and 204 emit one null, 404 becomes MobileCredentialNotFound, and any other status
     * becomes UnexpectedStatusCode carrying the code.
     */
    private Observable<Void> sendE2eUpdatesToCloudInternal(CloudSession session, URI e2eUpdatesUri, JSONObject json) {
        return session.post(e2eUpdatesUri, json)
                .flatMap(response -> {
                    switch (response.getStatusCode()) {
                        case 200:
                        case 204:
                            return Observable.just(null);
                        case 404:
                            return Observable.error(new CloudNetworkConnectionError.MobileCredentialNotFound());
                        default:
                            return Observable.error(new CloudNetworkConnectionError.UnexpectedStatusCode(response.getStatusCode()));
                    }
                });
    }

    /**
     * Sets each active credential's flag from its row count, using one database connection for all
     * counts; entries for credentials not listed keep their previous value.
     */
    private void updateHasPendingE2eUpdates() {
        Iterable<MobileCredential> mobileCredentials = mMobileCredentialService.getMobileCredentials(MobileCredentialFilter.ACTIVE_ONLY);

        try (Database database = mDatabaseOpener.openDatabase()) {
            for (MobileCredential credential : mobileCredentials) {
                long amountOfUpdatesInDatabase = database.getE2eUpdatesCount(Util.decodeBase64(credential.getId()));
                mHasPendingUpdateForCredential.put(credential.getId(), amountOfUpdatesInDatabase > 0);
            }
        }
    }

    private void updateHasPendingE2eUpdates(String mobileCredentialId, boolean hasPendingUpdates) {
        mHasPendingUpdateForCredential.put(mobileCredentialId, hasPendingUpdates);
    }

    /**
     * A missing key and a stored false both read as nothing pending.
     */
    private boolean credentialHasPendingE2eUpdates(String mobileCredentialId) {
        return mHasPendingUpdateForCredential.containsKey(mobileCredentialId) &&
                Boolean.TRUE.equals(mHasPendingUpdateForCredential.get(mobileCredentialId));
    }
}
