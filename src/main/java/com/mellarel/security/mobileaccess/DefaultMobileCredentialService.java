/*
 * Keeps mobile credentials in a local database, pairs each with its FIDO registrations from
 * FidoService, and takes the shared-credentials part of cloud updates as a child delegate. Reads
 * open a database per call and wrap each record with its FIDO credentials and its
 * shared-credential list. After registration, deletion, shared-credential saves and not-found
 * errors, a cached array of registered facility ids is cleared, re-read and published through a
 * subject. Revoked shared credentials and update errors go out through their own subjects. save
 * must run before onAfterSave, because save fills the revoked list that onAfterSave publishes.
 */
package com.mellarel.security.mobileaccess;

import android.util.Base64;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.subjects.PublishSubject;

class DefaultMobileCredentialService implements MobileCredentialService, ChildUpdateServiceDelegate
{
    private static final Logger LOG = LoggerFactory.getLogger(DefaultMobileCredentialService.class);

    private final FidoService mFidoService;

    private final DatabaseOpener mDatabaseOpener;

    /**
     * Null means not loaded yet; getRegisteredFacilityIds fills it lazily and
     * invalidateFacilityIdCache resets it, both while holding this object's lock.
     */
    private int[] mRegisteredFacilityIdCache = null;

    /**
     * A PublishSubject replays nothing, so a new subscriber sees only lists published after it
     * subscribes.
     */
    private final PublishSubject<int[]> mRegisteredFacilityIdsSubject = PublishSubject.create();

    /**
     * Filled by save and published by onAfterSave. Each save clears it, so subscribers receive a
     * copy of it.
     */
    private final List<RevokedSharedCredential> mRevokedSharedCredentials = new ArrayList<>();

    private final PublishSubject<Collection<RevokedSharedCredential>> mRevokedSharedFacilityIdsSubject = PublishSubject.create();

    private final PublishSubject<SharedCredentialUpdateError> mErrorSubject = PublishSubject.create();

    DefaultMobileCredentialService(FidoService fidoService, DatabaseOpener databaseOpener)
    {
        mFidoService = fidoService;
        mDatabaseOpener = databaseOpener;
    }

    @Override
    public Observable<int[]> registeredFacilityIdsChanged()
    {
        return mRegisteredFacilityIdsSubject;
    }

    @Override
    public Collection<MobileCredential> getMobileCredentials(MobileCredentialFilter filter)
    {
        // Mapping runs while this database is still open, and getSharedCredentials opens another
        // one for each record.
        try (Database db = mDatabaseOpener.openDatabase()) {
            return mapMobileCredentials(db.getMobileCredentials(filter));
        }
    }

    private List<SharedCredential> getSharedCredentials(byte[] credentialId) {
        try (Database db = mDatabaseOpener.openDatabase()) {
            List<Database.SharedCredential> sharedCredentialRecords = db.getSharedCredentials(credentialId);
            List<SharedCredential> sharedCredentials = new ArrayList<>();
            for (Database.SharedCredential rec : sharedCredentialRecords) {
                sharedCredentials.add(new SharedCredential(rec.name, rec.facilityId));
            }
            return sharedCredentials;
        }
    }

    private ArrayList<MobileCredential> mapMobileCredentials(List<Database.MobileCredential> mobileCredentialList)
    {
        ArrayList<MobileCredential> list = new ArrayList<>(mobileCredentialList.size());

        Database.MobileCredential mobileCredential;

        for (int i = 0; i < mobileCredentialList.size(); i++)
        {
            mobileCredential = mobileCredentialList.get(i);
            // Both the FIDO credentials and the shared credentials are looked up by the record's
            // raw credential id.
            list.add(new DefaultMobileCredential(mobileCredential, mFidoService.getCredentials(mobileCredential.credentialId), getSharedCredentials(mobileCredential.credentialId)));
        }

        return list;
    }

    @Override
    public MobileCredential getMobileCredential(byte[] credentialId) {
        try (Database db = mDatabaseOpener.openDatabase()) {
            Database.MobileCredential mobileCredential = db.getMobileCredential(credentialId);

            // Null when the database has no record for the id.
            return (mobileCredential != null)
                    ? new DefaultMobileCredential(mobileCredential, mFidoService.getCredentials(mobileCredential.credentialId), getSharedCredentials(mobileCredential.credentialId))
                    : null;
        }
    }

    @Override
    public Observable<Void> deleteMobileCredential(MobileCredential mobileCredential)
    {
        // The public id is Base64 text; it is decoded with NO_WRAP to the raw bytes that the
        // database and FidoService key on.
        return deleteMobileCredential(Base64.decode(mobileCredential.getId(), Base64.NO_WRAP));
    }

    @Override
    public Observable<JSONObject> registerCredential(InvitationResponse response, SecondFactorAuthenticationType secondFactor)
    {
        List<FidoRegistrationRequest> registrationRequests = response.getRegistrationRequests();
        byte[] credentialId = Util.decodeBase64(response.getId());
        String facilityName = response.getFacilityName();
        int facilityId = response.getFacilityId();

        // Any FIDO registration for the facility is removed first; when that completes, the
        // facility's old row is deleted before the new one is added, with the current date, a null
        // session URI and a false flag. The cache is cleared here, but subscribers hear nothing
        // until the whole chain completes.
        return mFidoService.deregister(facilityId).doOnCompleted(() -> {
            try (Database db = mDatabaseOpener.openDatabase()) {
                db.deleteMobileCredential(facilityId);
                db.addMobileCredential(new Database.MobileCredential(credentialId, facilityId, facilityName, new Date(), null, false));
            }
            invalidateFacilityIdCache();
        }).flatMap(nil -> mFidoService.register(credentialId, facilityName, registrationRequests, secondFactor)).toList().map(fidoRegistrationResponses -> {
            try {
                JSONArray array = new JSONArray();
                for (FidoRegistrationResponse fidoRegistrationResponse : fidoRegistrationResponses) {
                    array.put(fidoRegistrationResponse.toJson());
                }

                return new JSONObject().put("credentials", array);
            } catch (JSONException e) {
                // Rethrown unchecked so the JSON failure reaches the doOnError cleanup and the
                // subscriber as an error.
                throw Exceptions.propagate(e);
            }
        }).doOnError(error -> {
            // cleanup registration
            mFidoService.deregister(credentialId).subscribe(
                nil -> LOG.debug("Fido deregistration succeeded"),
                err -> LOG.warn("Error deregistering Fido Credential (facilityId = {}, err = {})", facilityId, err.getMessage())
            );

            // On any failure, the FIDO deregistration by credential id starts without being
            // awaited, and its result is only logged; the row added above is then deleted so the
            // local record does not outlive the failed registration.
            try (Database db = mDatabaseOpener.openDatabase()) {
                db.deleteMobileCredential(facilityId);
            }
            invalidateFacilityIdCache();
        }).doOnCompleted(() -> {
            // The new facility list is published only after a successful registration.
            int[] facilityIds = getRegisteredFacilityIds();
            mRegisteredFacilityIdsSubject.onNext(facilityIds);
        });
    }

    @Override
    public Observable<Void> setSessionUriById(byte[] credentialId, URI uri)
    {
        // The write happens when this method is called, not on subscription; any exception is
        // returned as an error observable instead of being thrown.
        try (Database db = mDatabaseOpener.openDatabase()) {
            db.setMobileCredentialSessionUri(credentialId, uri);
            return Observable.just(null);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    @Override
    public Observable<Void> deleteMobileCredential(byte[] credentialId)
    {
        // The database delete, cache reset and publish run on the wrapped main-thread scheduler
        // for each item deregister emits; if deregister emits no item, the row stays.
        return mFidoService.deregister(credentialId).observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                .doOnNext(nil -> {
                    try (Database db = mDatabaseOpener.openDatabase()) {
                        db.deleteMobileCredential(credentialId);
                    }
                    invalidateFacilityIdCache();
                    int[] facilityIds = getRegisteredFacilityIds();
                    mRegisteredFacilityIdsSubject.onNext(facilityIds);
                });
    }

    @Override
    public boolean isCredentialRegisteredForFacilityId(int facilityId) {
        // A linear scan over the cached array, which loads it from the database on first use.
        for (int storedId : getRegisteredFacilityIds()) {
            if (storedId == facilityId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int[] getRegisteredFacilityIds() {
        synchronized (this) {
            // The database is read only while the cache is null; callers all share the same array
            // instance until the next invalidation.
            if (mRegisteredFacilityIdCache == null) {
                try (Database db = mDatabaseOpener.openDatabase()) {
                    mRegisteredFacilityIdCache = db.getRegisteredFacilityIds();
                }
            }
            return mRegisteredFacilityIdCache;
        }
    }

    private void invalidateFacilityIdCache()
    {
        synchronized (this) {
            mRegisteredFacilityIdCache = null;
        }
    }

    //region ChildUpdateServiceDelegate

    @Override
    public ChildServiceType getServiceType() {
        return ChildServiceType.SHARED_CREDENTIALS;
    }

    @Override
    public Observable<Collection<RevokedSharedCredential>> sharedCredentialsRevoked() {
        return mRevokedSharedFacilityIdsSubject;
    }

    @Override
    public Object save(Database db, MobileCredential mobileCredential, MobileCredentialUpdate update) {
        // Cleared on every save, including the early return below, so onAfterSave never
        // republishes revocations from an earlier save.
        mRevokedSharedCredentials.clear();

        if (update.sharedCredentials.isEmpty()) {
            // An empty result makes onAfterSave skip refreshing and publishing.
            return Collections.emptyList();
        }

        for (SharedCredentialUpdate sharedCredentialUpdate : update.sharedCredentials) {
            // Update types other than ADD_OR_UPDATE and DELETE are ignored.
            if (sharedCredentialUpdate.updateType == CloudItemUpdateType.ADD_OR_UPDATE) {
                try {
                    if (sharedCredentialUpdate.name == null) {
                        // Thrown inside the try, so it is caught below and reported through
                        // onError wrapped in a new AddSharedCredentialFailed; a failed update
                        // never stops the loop.
                        throw new SharedCredentialUpdateError.AddSharedCredentialFailed("Shared Credential is missing a name");
                    }
                    db.addSharedCredential(Util.decodeBase64(mobileCredential.getId()), new Database.SharedCredential(sharedCredentialUpdate.name, sharedCredentialUpdate.facilityId));
                } catch (Exception e) {
                    LOG.error("Error trying to add shared credential update to database", e);
                    onError(mobileCredential, new SharedCredentialUpdateError.AddSharedCredentialFailed(e));
                }
            } else if (sharedCredentialUpdate.updateType == CloudItemUpdateType.DELETE) {
                try {
                    db.deleteSharedCredential(Util.decodeBase64(mobileCredential.getId()), sharedCredentialUpdate.facilityId);
                    // Recorded as revoked only after the database delete succeeds.
                    mRevokedSharedCredentials.add(new RevokedSharedCredential(mobileCredential.getId(), sharedCredentialUpdate.facilityId));
                } catch (Exception e) {
                    LOG.error("Error trying to delete shared credential from database", e);
                    onError(mobileCredential, new SharedCredentialUpdateError.DeleteSharedCredentialFailed(e));
                }
            }
        }
        // Returns every update, failed ones included; onAfterSave only checks whether the list is
        // empty.
        return update.sharedCredentials;
    }

    @Override
    public void onAfterSave(MobileCredential mobileCredential, Object updates) {
        // The raw cast relies on updates being the list that save returned.
        if (((List)updates).isEmpty()) {
            return;
        }

        invalidateFacilityIdCache();
        int[] facilityIds = getRegisteredFacilityIds();
        mRegisteredFacilityIdsSubject.onNext(facilityIds);

        if (!mRevokedSharedCredentials.isEmpty()) {
            // A copy is published so that the next save's clear does not empty the collection
            // subscribers hold.
            mRevokedSharedFacilityIdsSubject.onNext(new ArrayList<>(mRevokedSharedCredentials));
        }
    }

    @Override
    public void onError(MobileCredential mobileCredential, Throwable error) {
        // When the cloud reports the credential missing, all of its shared credentials are deleted
        // and the refreshed facility list is published; if that delete fails, it is logged and
        // nothing is published.
        if (error instanceof CloudNetworkConnectionError.MobileCredentialNotFound) {
            try (Database db = mDatabaseOpener.openDatabase()) {
                db.deleteSharedCredentials(Util.decodeBase64(mobileCredential.getId()));
            } catch (Exception e) {
                LOG.error("deleteSharedCredentials failed for {}", mobileCredential);
                return;
            }
            LOG.info("Shared credentials deleted from credential {}", mobileCredential);
            invalidateFacilityIdCache();
            int[] facilityIds = getRegisteredFacilityIds();
            mRegisteredFacilityIdsSubject.onNext(facilityIds);
        } else {
            // Any other error is sent as a SharedCredentialUpdateError, and errors of other types
            // are wrapped in Unexpected.
            SharedCredentialUpdateError updateError = (error instanceof SharedCredentialUpdateError) ? (SharedCredentialUpdateError)error : new SharedCredentialUpdateError.Unexpected(error);
            mErrorSubject.onNext(updateError);
        }
    }

    /**
     * Revocations are published from onAfterSave instead, so this callback does nothing.
     */
    @Override
    public void onSharedCredentialsRevoked(Collection<RevokedSharedCredential> revokedSharedCredentials) {
        // Not needed here
    }

    //endregion
}
