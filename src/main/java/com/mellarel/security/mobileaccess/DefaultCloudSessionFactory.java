/*
 * Builds cloud sessions for a mobile credential in two asynchronous steps. First it authenticates
 * the credential through MobileAccessInternal and turns the token into an authenticated
 * NetworkService. Then it GETs the credential's session URI with that service and parses the JSON
 * reply into a MobileCredentialSession. Each session built is pushed to a shared PublishSubject
 * before the caller receives it, so onSessionCreated listeners also see sessions made through
 * recreate. Authentication and HTTP failures along the way are turned into
 * CloudNetworkConnectionError variants.
 */
package com.mellarel.security.mobileaccess;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.util.Objects;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.subjects.PublishSubject;

class DefaultCloudSessionFactory implements CloudSessionFactory {

    /**
     * The same value goes to the authentication call and to the network service built from its
     * token.
     */
    private final int mRequestTimeout = 60;
    private final MobileAccessInternal mMobileAccess;
    /**
     * A PublishSubject does not replay, so a listener only sees sessions created after it
     * subscribed.
     */
    private final PublishSubject<CloudSession> mOnSessionCreated = PublishSubject.create();

    DefaultCloudSessionFactory(@NonNull MobileAccessInternal mobileAccessClient) {
        mMobileAccess = mobileAccessClient;
    }

    @NonNull
    @Override
    public Observable<CloudSession> create(@NonNull MobileCredential mobileCredential) {
        // Nothing runs until the result is subscribed. Each subscription authenticates again, and
        // querySession starts only once a network service exists.
        return getAuthenticatedNetworkService(mMobileAccess, mobileCredential)
                .flatMap(networkService ->
                        querySession(networkService, mobileCredential)
                                .map(entrypoint -> {
                                    final DefaultCloudSession session = new DefaultCloudSession(
                                            networkService,
                                            entrypoint,
                                            this,
                                            mobileCredential);
                                    // Published before the caller's subscriber gets it, on
                                    // whatever thread the session response arrived on.
                                    mOnSessionCreated.onNext(session);
                                    return session;
                                }));
    }

    @NonNull
    @Override
    public Observable<CloudSession> onSessionCreated() {
        return mOnSessionCreated;
    }

    @NonNull
    private Observable<NetworkService> getAuthenticatedNetworkService(
        @NonNull MobileAccessInternal mobileAccess, @NonNull MobileCredential mobileCredential) {

        // Bridges the callback API into an observable, so authentication starts when subscribed.
        // An error wins over a token. A callback with both values null raises FatalError instead
        // of emitting anything.
        return Observable.unsafeCreate((Observable.OnSubscribe<Jwt>) subscriber ->
                mobileAccess.authenticateCredential(
                        mobileCredential,
                        MobileCredentialAuthType.MOBILE_CREDENTIAL,
                        false,
                        mRequestTimeout,
                        (acquiredToken, err) -> {
                            if (err != null) {
                                subscriber.onError(err);
                            } else if (acquiredToken != null) {
                                subscriber.onNext(acquiredToken);
                                subscriber.onCompleted();
                            } else {
                                throw new FatalError("Invalid scenario. At least one parameter should have been non-null");
                            }
                        })
        )
        .map(token -> mobileAccess.getNetworkServiceFactory().create(token, mRequestTimeout))
        .onErrorResumeNext(err -> {
            // Three authentication failures map to connection errors: CredentialNotFound becomes
            // MobileCredentialNotFound, NetworkError is wrapped in NetworkFailure, and Cancelled
            // becomes AuthenticationCancelled. Every other error passes through unchanged.
            if (err instanceof AuthenticationTokenError.CredentialNotFound) {
                return Observable.error(new CloudNetworkConnectionError.MobileCredentialNotFound());
            } else if (err instanceof AuthenticationTokenError.NetworkError) {
                return Observable.error(new CloudNetworkConnectionError.NetworkFailure(err));
            } else if (err instanceof AuthenticationTokenError.Cancelled) {
                return Observable.error(new CloudNetworkConnectionError.AuthenticationCancelled());
            }
            return Observable.error(err);
        });
    }

    @NonNull
    private Observable<MobileCredentialSession> querySession(
        @NonNull NetworkService service, @NonNull MobileCredential mobileCredential) {

        // Runs inside the flatMap function in create, before any request is made.
        if (mobileCredential.getSessionUri() == null)
            throw new FatalError("MobileCredential has no session URI while querying session");

        return DefaultCloudSession.mapNetworkError(service.get(mobileCredential.getSessionUri()))
                .map(res -> {
                    try {
                        // Only an exact 200 yields a session, and a 200 without a JSON body fails
                        // in requireNonNull with a NullPointerException. A 404 means the
                        // credential is gone. Any other code, such as 201 or 500, becomes
                        // UnexpectedStatusCode carrying that code.
                        switch (res.getStatusCode()) {
                            case HttpURLConnection.HTTP_OK:
                                return new MobileCredentialSession(Objects.requireNonNull(res.getJson()));
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                throw new CloudNetworkConnectionError.MobileCredentialNotFound();
                            default:
                                throw new CloudNetworkConnectionError.UnexpectedStatusCode(res.getStatusCode());
                        }
                    } catch (Exception ex) {
                        // Exceptions.propagate rethrows runtime exceptions and errors as they are
                        // and wraps checked ones in a RuntimeException so they can leave the
                        // lambda. map then delivers the result as onError.
                        throw Exceptions.propagate(ex);
                    }
                });
    }
}
