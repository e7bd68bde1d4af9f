/*
 * Syncs credential updates from the cloud. For each active mobile credential it opens a cloud
 * session and resumes from the last stored update link, checking memory first, then the database,
 * then the session's entry point. It then follows next links page by page until a page reports the
 * sync completed. Each page is saved by every registered child delegate inside one database
 * transaction, and the delegates get onAfterSave callbacks once the transaction has finished.
 * notifySyncRequired lets concurrent callers share one in-flight sync, guarded by this object's
 * monitor. Per-credential failures update a cloud-error flag, reach the child delegates, and on a
 * 404 mark the credential revoked.
 */
package com.mellarel.security.mobileaccess;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.val;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

class DefaultUpdatesService implements UpdatesService {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultUpdatesService.class);

    private final MobileCredentialService mMobileCredentialService;
    private final CloudSessionFactory mCloudSessionFactory;
    private final DatabaseOpener mOpenDatabase;
    /**
     * The shared in-flight sync; it is null when no sync is running and is read and written only
     * while holding this object's monitor.
     */
    private Observable<Void> mCurrentSyncTask = null;
    /**
     * Cache of the last sync time, loaded lazily from the database and overwritten after each
     * saved page.
     */
    private Date mLastUpdatedTime;
    /**
     * Next-page links keyed by the credential id string as returned by getId; the database copy is
     * keyed by the Base64-decoded id instead.
     */
    private final Map<String, URI> mLastUpdateLinks = new HashMap<>();
    /**
     * Delegates are called in list order for save and onError.
     */
    private final List<ChildUpdateServiceDelegate> mServices = new ArrayList<>();
    /**
     * Starts false and is set true only by a network failure; any successful page or non-network
     * error sets it back to false.
     */
    private final BehaviorSubject<Boolean> mCloudConnectionErrorSubject = BehaviorSubject.create(false);
    /**
     * A PublishSubject, so only subscribers present at the moment of revocation receive the
     * credential.
     */
    private final PublishSubject<MobileCredential> mMobileCredentialRevokedSubject = PublishSubject.create();

    DefaultUpdatesService(MobileCredentialService mobileCredentialService,
                          CloudSessionFactory cloudSessionFactory,
                          DatabaseOpener database) {
        mMobileCredentialService = mobileCredentialService;
        mCloudSessionFactory = cloudSessionFactory;
        mOpenDatabase = database;

        // This subscription stays for the service's lifetime and forwards revoked shared
        // credentials to whatever delegates are registered at that moment.
        mMobileCredentialService.sharedCredentialsRevoked().subscribe(this::onSharedCredentialsRevoked);
    }

    @Override
    public Date getLastUpdatedTime() {
        // If the database returns null, the cache stays null and every later call opens the
        // database again.
        if (mLastUpdatedTime == null) {
            try (val db = mOpenDatabase.openDatabase()) {
                mLastUpdatedTime = db.getLastUpdateTime();
            }
        }
        return mLastUpdatedTime;
    }

    @Override
    public void addChildService(ChildUpdateServiceDelegate service) {
        // The list accepts duplicates, so a service added twice is called twice per page;
        // removeChildService removes only one occurrence.
        mServices.add(service);
    }

    @Override
    public void removeChildService(ChildUpdateServiceDelegate service) {
        mServices.remove(service);
    }

    @Override
    public Observable<Void> notifySyncRequired() {
        // defer moves the in-flight check to subscription time, so a caller that subscribes after
        // an earlier sync finished starts a new one.
        return Observable.defer(new Func0<Observable<Void>>() {
            public Observable<Void> call() {
                synchronized (DefaultUpdatesService.this) {
                    // A second subscriber arriving mid-sync joins the shared observable and gets
                    // the same result, without starting another fetch.
                    if (mCurrentSyncTask != null) {
                        return mCurrentSyncTask;
                    }

                    // share subscribes the fetch once for all concurrent subscribers;
                    // subscriber.add ties the inner fetch to that subscription, so it is cancelled
                    // when every subscriber leaves.
                    final Observable<Void> syncTask = Observable.create(new Observable.OnSubscribe<Void>() {
                        public void call(final Subscriber<? super Void> subscriber) {
                            subscriber.add(fetchRemoteUpdates()
                                .subscribe(new Subscriber<MobileCredentialUpdate>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        synchronized (DefaultUpdatesService.this) {
                                            // The slot is cleared before the subscriber is
                                            // notified, so a sync requested from inside an error
                                            // or completion handler starts fresh rather than
                                            // rejoining the finished one.
                                            mCurrentSyncTask = null;
                                            subscriber.onError(e);
                                        }
                                    }
                                    @Override
                                    public void onCompleted() {
                                        synchronized (DefaultUpdatesService.this) {
                                            mCurrentSyncTask = null;
                                            // Each sync emits one null item and then completes,
                                            // whatever number of pages or credentials was
                                            // processed.
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }
                                    }
                                    // Pages are ignored here because doOnNext has already saved
                                    // them; failed credentials also show up here as null items.
                                    @Override
                                    public void onNext(MobileCredentialUpdate mobileCredentialUpdate) {
                                    }
                            }));
                        }
                    }).share();

                    mCurrentSyncTask = syncTask;
                    return syncTask;
                }
            }
        });
    }

    @Override
    public boolean hasCloudConnectionError() {
        return mCloudConnectionErrorSubject.getValue();
    }

    @Override
    public Observable<Boolean> cloudConnectionErrorStateChanged() {
        return mCloudConnectionErrorSubject.distinctUntilChanged();
    }

    @Override
    public Observable<MobileCredential> mobileCredentialRevoked() {
        return mMobileCredentialRevokedSubject;
    }

    private Observable<MobileCredentialUpdate> fetchRemoteUpdates() {
        // Only active credentials are synced; with none, the merge of an empty list completes at
        // once and the sync finishes immediately.
        final Collection<MobileCredential> credentials = mMobileCredentialService.getMobileCredentials(MobileCredentialFilter.ACTIVE_ONLY);
        final List<Observable<MobileCredentialUpdate>> updateObservables = new ArrayList<>();
        for (final MobileCredential mobileCredential : credentials) {
            final String credentialId = mobileCredential.getId();

            // Each credential gets its own chain, and merge runs them side by side, so one
            // credential's failure does not stop the others.
            updateObservables.add(mCloudSessionFactory.create(mobileCredential)
                .flatMap(new Func1<CloudSession, Observable<MobileCredentialUpdate>>() {
                    @Override
                    public Observable<MobileCredentialUpdate> call(CloudSession cloudSession) {
                        return getUpdatesFromCloud(cloudSession, getUpdatesUri(credentialId, cloudSession));
                    }
                })
                .doOnNext(new Action1<MobileCredentialUpdate>() {
                    @Override
                    public void call(MobileCredentialUpdate update) {
                        mCloudConnectionErrorSubject.onNext(false);
                        // Records each service's save result so it can be handed back to that same
                        // service in onAfterSave.
                        final Map<ChildUpdateServiceDelegate, Object> saveState = new HashMap<>();
                        final Date now = new Date();
                        try (Database db = mOpenDatabase.openDatabase()) {
                            // All service saves plus the stored link and time are written in one
                            // transaction; tx.complete() is reached only if every save and setter
                            // returns normally.
                            try (val tx = db.beginTransaction()) {
                                for (val service : mServices) {
                                    final Object result = service.save(db, mobileCredential, update);
                                    saveState.put(service, result);
                                }
                                db.setLastUpdateUri(Util.decodeBase64(mobileCredential.getId()), update.next.href);
                                db.setLastUpdateTime(now);
                                tx.complete();
                            }
                        }
                        // The in-memory caches change only after the database block has closed
                        // without throwing.
                        mLastUpdateLinks.put(credentialId, update.next.href);
                        mLastUpdatedTime = now;

                        // saveState is a HashMap, so onAfterSave order does not follow mServices,
                        // and a service listed twice gets one callback holding its last result.
                        for (final val state : saveState.entrySet()) {
                            final ChildUpdateServiceDelegate service = state.getKey();
                            final Object data = state.getValue();
                            service.onAfterSave(mobileCredential, data);
                        }
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<MobileCredentialUpdate>>() {
                    @Override
                    public Observable<MobileCredentialUpdate> call(Throwable e) {
                        // A network failure sets the error flag, skips the child services'
                        // onError, and does not mark anything revoked.
                        if (e instanceof CloudNetworkConnectionError.NetworkFailure) {
                            mCloudConnectionErrorSubject.onNext(true);
                            return Observable.just(null); // Network errors are not reported to the child services.
                        }

                        mCloudConnectionErrorSubject.onNext(false);

                        for (val service : mServices) {
                            service.onError(mobileCredential, e);
                        }

                        if (e instanceof CloudNetworkConnectionError.MobileCredentialNotFound) {
                            //The server returns 404 if the credential cannot be found, so mark this MobileCredential as revoked.
                            LOG.info("Mobile credential ({}) has been deleted - marking it as REVOKED", mobileCredential.getId());
                            try (Database db = mOpenDatabase.openDatabase()) {
                                db.markMobileCredentialRevoked(Util.decodeBase64(mobileCredential.getId()));
                                mMobileCredentialRevokedSubject.onNext(mobileCredential);
                            } catch (Exception ex) {
                                LOG.error("Failed to mark Mobile credential as revoked", ex);
                            }

                        }
                        // Replacing the error with a null item lets the merge carry on with the
                        // other credentials instead of failing the whole sync.
                        return Observable.just(null);
                    }
                }));
        }

        return Observable.merge(updateObservables);
    }

    private URI getUpdatesUri(String credentialId, CloudSession session) {
        // Lookup order is the in-memory link, then the stored link, then the updates link from the
        // session's entry point for a credential never synced before.
        URI updateUri = mLastUpdateLinks.get(credentialId);
        if (updateUri == null) {
            try (val db = mOpenDatabase.openDatabase()) {
                updateUri = db.getLastUpdateUri(Util.decodeBase64(credentialId));
            }
        }
        return updateUri != null ? updateUri : session.getEntrypoint().updates.href;
    }

    private Observable<MobileCredentialUpdate> getUpdatesFromCloud(final CloudSession cloudSession, final URI url) {
        return getUpdatesInternal(cloudSession, url)
            .flatMap(new Func1<MobileCredentialUpdate, Observable<MobileCredentialUpdate>>() {
                @Override
                public Observable<MobileCredentialUpdate> call(MobileCredentialUpdate update) {
                    // Fetches pages recursively: concat subscribes to the next page only after the
                    // current one has been emitted, so doOnNext saves page 1 before page 2 is
                    // requested. For example, three pages where only the third reports
                    // syncCompleted give three emitted updates.
                    return update.syncCompleted()
                        ? Observable.just(update)
                        : Observable.concat(Observable.just(update), getUpdatesFromCloud(cloudSession, update.next.href));
                }
            });
    }

    private Observable<MobileCredentialUpdate> getUpdatesInternal(final CloudSession cloudSession, final URI url) {
        // The first attempt allows a single retry after a 401.
        return getUpdatesInternal(cloudSession, url, true);
    }

    private Observable<MobileCredentialUpdate> getUpdatesInternal(final CloudSession cloudSession, final URI url, final boolean retryOnUnauthorized) {
        return cloudSession.get(url)
            .flatMap(new Func1<JsonResponse, Observable<MobileCredentialUpdate>>() {
                @Override
                public Observable<MobileCredentialUpdate> call(JsonResponse response) {
                    try {
                        switch (response.getStatusCode()) {
                            case HttpURLConnection.HTTP_UNAUTHORIZED:
                                // A 401 recreates the session and retries the same URL once with
                                // the new one.
                                if (!retryOnUnauthorized) {
                                    // A 401 on the retried request is not retried again; it
                                    // becomes UnexpectedStatusCode, which reaches the child
                                    // services' onError.
                                    return Observable.error(new CloudNetworkConnectionError.UnexpectedStatusCode(response.getStatusCode()));
                                }
                                return cloudSession.recreate()
                                    .flatMap(new Func1<CloudSession, Observable<MobileCredentialUpdate>>() {
                                        @Override
                                        public Observable<MobileCredentialUpdate> call(CloudSession s) {
                                            return getUpdatesInternal(s, url, false);
                                        }
                                    });
                            case HttpURLConnection.HTTP_OK:
                                // A 200 without a JSON body throws; the catch below turns that
                                // into a stream error.
                                if (response.getJson() == null) {
                                    throw new IllegalStateException("Updates response json missing");
                                }

                                final MobileCredentialUpdate update;
                                update = new MobileCredentialUpdate(response.getJson());
                                return Observable.just(update);
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                return Observable.error(new CloudNetworkConnectionError.MobileCredentialNotFound());
                            default:
                                return Observable.error(new CloudNetworkConnectionError.UnexpectedStatusCode(response.getStatusCode()));
                        }
                    } catch (Exception e) {
                        // Exceptions.propagate rethrows as unchecked so flatMap emits it as an
                        // error; because it is neither a network failure nor a 404, only the child
                        // services' onError sees it.
                        throw Exceptions.propagate(e);
                    }
                }
            });
    }

    private void onSharedCredentialsRevoked(Collection<RevokedSharedCredential> revokedCredentials) {
        for (val service : mServices) {
            service.onSharedCredentialsRevoked(revokedCredentials);
        }
    }
}
