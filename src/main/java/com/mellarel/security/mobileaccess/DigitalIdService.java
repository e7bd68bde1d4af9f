/*
 * Keeps the digital IDs of each credential and publishes changes through an Update stream;
 * deleting a credential's IDs reports them as removed.
 */
package com.mellarel.security.mobileaccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/** The digital IDs stored for each credential. */
class DigitalIdService {
    /**
     * One change event: the IDs added or updated, and the IDs removed.
     */
    static class Update {
        private final List<DigitalId> mAddedOrUpdated;
        private final List<DigitalId> mRemoved;

        Update(List<DigitalId> addedOrUpdated, List<DigitalId> removed) {
            mAddedOrUpdated = addedOrUpdated;
            mRemoved = removed;
        }

        List<DigitalId> getAddedOrUpdatedDigitalId() {
            return mAddedOrUpdated;
        }

        List<DigitalId> getRemovedDigitalId() {
            return mRemoved;
        }
    }

    private final DatabaseOpener mDatabaseOpener;
    /**
     * A PublishSubject, so only subscribers present at the time see an update.
     */
    private final PublishSubject<Update> mUpdates = PublishSubject.create();
    private final PublishSubject<Error> mErrors = PublishSubject.create();

    DigitalIdService(UpdatesService updatesService, E2eEncryptionService e2eEncryptionService, DatabaseOpener databaseOpener) {
        mDatabaseOpener = databaseOpener;
    }

    Observable<Update> getDigitalIdUpdates() {
        return mUpdates;
    }

    Observable<Error> getDigitalIdUpdateErrors() {
        return mErrors;
    }

    void deleteIdsForCredential(MobileCredential credential) {
        // The public id is Base64, and the database keys rows by the decoded bytes.
        final byte[] credentialId = Util.decodeBase64(credential.getId());
        final List<DigitalId> removed = new ArrayList<>();
        // try-with-resources closes the database even if a read or the delete throws.
        try (Database db = mDatabaseOpener.openDatabase()) {
            // Collected before the delete so that the removed IDs can still be reported.
            for (DigitalId id : db.getDigitalIds()) {
                if (Arrays.equals(id.credentialId, credentialId)) {
                    removed.add(id);
                }
            }
            db.deleteDigitalIdsForCredential(credentialId);
        }
        // No event is sent when the credential had no IDs.
        if (!removed.isEmpty()) {
            mUpdates.onNext(new Update(Collections.emptyList(), removed));
        }
    }
}
