/*
 * Publishes Salto key changes on a PublishSubject exposed by getSaltoKeyUpdates, and errors on a
 * second subject exposed by getSaltoUpdateErrors. Deleting a credential's keys reads every stored
 * key and collects the identifiers of those whose raw credential id matches. It then deletes those
 * keys in one call, and only afterwards publishes a single KeyUpdate listing them as removed. A
 * door-opening request answers its listener at once, on the caller's thread.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The Salto keys stored for each credential. Opening a Salto door needs Salto's own BLE engine,
 * which this app does not ship, so an opening request ends with LockNotAvailable.
 */
class SaltoService {
    static class KeyUpdate {
        final List<SaltoKeyIdentifier> addedOrUpdatedSaltoKeyIdentifiers;
        final List<SaltoKeyIdentifier> removedSaltoKeyIdentifiers;

        KeyUpdate(List<SaltoKeyIdentifier> addedOrUpdatedSaltoKeyIdentifiers, List<SaltoKeyIdentifier> removedSaltoKeyIdentifiers) {
            this.addedOrUpdatedSaltoKeyIdentifiers = addedOrUpdatedSaltoKeyIdentifiers;
            this.removedSaltoKeyIdentifiers = removedSaltoKeyIdentifiers;
        }
    }

    private final DatabaseOpener mDatabaseOpener;
    /**
     * A PublishSubject keeps no history, so a subscriber that joins after a KeyUpdate was emitted
     * never sees it.
     */
    private final PublishSubject<KeyUpdate> mKeyUpdates = PublishSubject.create();
    private final PublishSubject<SaltoError> mErrors = PublishSubject.create();

    SaltoService(UpdatesService updatesService, DatabaseOpener databaseOpener, E2eEncryptionService e2eEncryptionService,
                 E2eUpdatesService e2eUpdatesService, Context context) {
        mDatabaseOpener = databaseOpener;
    }

    Observable<KeyUpdate> getSaltoKeyUpdates() {
        return mKeyUpdates;
    }

    Observable<SaltoError> getSaltoUpdateErrors() {
        return mErrors;
    }

    void startOpeningSaltoDoor(SaltoKeyIdentifier id, SaltoAccessListener listener, SaltoOpeningParams openingParams) {
        listener.onSaltoAccessCompleted(id, new SaltoError.LockNotAvailable("Salto locks are not supported by this app"));
    }

    void deleteKeysForCredential(MobileCredential credential) {
        // The credential's id is Base64 text while keys store decoded bytes, so the match below
        // compares bytes.
        final byte[] credentialId = Util.decodeBase64(credential.getId());
        final List<SaltoKeyIdentifier> removed = new ArrayList<>();
        // try-with-resources closes the database even when the read or the delete throws.
        try (Database db = mDatabaseOpener.openDatabase()) {
            for (SaltoKey key : db.getSaltoKeys()) {
                // Arrays.equals compares contents; == would compare two distinct array references
                // and never match.
                if (Arrays.equals(key.credentialId, credentialId)) {
                    removed.add(new SaltoKeyIdentifier(credential.getId(), key.saltoServerId, key.name));
                }
            }
            db.deleteSaltoKeysForCredential(credentialId);
        } catch (RuntimeException e) {
            throw new SaltoError.DeleteKeyFailure(e);
        }
        // No event is sent when nothing matched, for example zero matching keys out of five
        // stored.
        if (!removed.isEmpty()) {
            mKeyUpdates.onNext(new KeyUpdate(Collections.emptyList(), removed));
        }
    }
}
