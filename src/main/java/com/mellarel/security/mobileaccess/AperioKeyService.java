/*
 * Reads the Aperio keys from the database and reports removals as a stream of KeyUpdate events.
 * Each query opens its own Database in try-with-resources, so the database is closed before the
 * method returns. Listeners get events only while subscribed, because the subjects do not replay.
 */
package com.mellarel.security.mobileaccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/** The Aperio keys stored for each credential, which Aperio locks are opened with. */
class AperioKeyService {
    /**
     * One change set: the keys added or updated and the keys removed; either list may be empty.
     */
    static class KeyUpdate {
        final List<AperioKeyIdentifier> addedOrUpdatedKeyIdentifiers;
        final List<AperioKeyIdentifier> removedKeyIdentifiers;

        KeyUpdate(List<AperioKeyIdentifier> addedOrUpdatedKeyIdentifiers, List<AperioKeyIdentifier> removedKeyIdentifiers) {
            this.addedOrUpdatedKeyIdentifiers = addedOrUpdatedKeyIdentifiers;
            this.removedKeyIdentifiers = removedKeyIdentifiers;
        }
    }

    private final DatabaseOpener mDatabaseOpener;
    private final PublishSubject<KeyUpdate> mKeyUpdates = PublishSubject.create();
    private final PublishSubject<Error> mErrors = PublishSubject.create();

    AperioKeyService(UpdatesService updatesService, DatabaseOpener databaseOpener, E2eEncryptionService e2eEncryptionService,
                     MobileCredentialService mobileCredentialService) {
        mDatabaseOpener = databaseOpener;
    }

    Observable<KeyUpdate> getAperioKeyUpdates() {
        return mKeyUpdates;
    }

    Observable<Error> getAperioUpdateErrors() {
        return mErrors;
    }

    boolean hasAperioKeys() {
        try (Database db = mDatabaseOpener.openDatabase()) {
            return !db.getAperioKeys().isEmpty();
        }
    }

    /** Null when no credential holds a key for the site. */
    AperioKey getKeyForFacility(int facilityId) {
        // Returns the first stored key whose site matches, in the order getAperioKeys gives; any
        // later key for the same site is never reached.
        try (Database db = mDatabaseOpener.openDatabase()) {
            for (AperioKey key : db.getAperioKeys()) {
                if (key.sourceSiteFacilityId == facilityId) {
                    return key;
                }
            }
            return null;
        }
    }

    void deleteKeysForCredential(MobileCredential credential) {
        final byte[] credentialId = Util.decodeBase64(credential.getId());
        // Identifiers are gathered before the delete, because the rows are gone afterwards. For
        // keys at facilities 7 and 9, removed holds two entries carrying the credential's Base64
        // id.
        final List<AperioKeyIdentifier> removed = new ArrayList<>();
        try (Database db = mDatabaseOpener.openDatabase()) {
            for (AperioKey key : db.getAperioKeys()) {
                if (Arrays.equals(key.credentialId, credentialId)) {
                    removed.add(new AperioKeyIdentifier(credential.getId(), key.sourceSiteFacilityId));
                }
            }
            db.deleteAperioKeyForCredential(credentialId);
        }
        // The event is sent after the database is closed, and not at all when the credential had
        // no keys.
        if (!removed.isEmpty()) {
            mKeyUpdates.onNext(new KeyUpdate(Collections.emptyList(), removed));
        }
    }
}
