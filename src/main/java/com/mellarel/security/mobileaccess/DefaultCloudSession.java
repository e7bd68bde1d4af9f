/*
 * Bundles an authenticated network service with the credential it was built for and the session
 * description fetched for that credential, and forwards each HTTP call to the service. Calls that
 * return JSON pass through mapNetworkError, so low-level connection exceptions reach subscribers
 * as CloudNetworkConnectionError.NetworkFailure. The byte-array data calls return the service's
 * observable untouched. recreate gives the same credential back to the factory that built this
 * session, which yields a new session object instead of changing this one.
 */
package com.mellarel.security.mobileaccess;

import androidx.annotation.NonNull;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

class DefaultCloudSession implements CloudSession {

    /**
     * Already carries the credential's authentication, so every call here passes its arguments
     * through unchanged.
     */
    private final NetworkService mAuthenticatedNetworkService;
    /**
     * The parsed reply of the session-URI query made while this session was being built.
     */
    private final MobileCredentialSession mEntryPoint;
    private final CloudSessionFactory mFactory;
    private final MobileCredential mMobileCredential;

    DefaultCloudSession(
        @NonNull NetworkService authenticatedNetworkService,
        @NonNull MobileCredentialSession entryPoint,
        @NonNull CloudSessionFactory factory,
        @NonNull MobileCredential mobileCredential
    ) {
        mAuthenticatedNetworkService = authenticatedNetworkService;
        mEntryPoint = entryPoint;
        mFactory = factory;
        mMobileCredential = mobileCredential;
    }

    @NonNull
    @Override
    public MobileCredential getMobileCredential() {
        return mMobileCredential;
    }

    @NonNull
    @Override
    public MobileCredentialSession getEntrypoint() {
        return mEntryPoint;
    }

    @NonNull
    @Override
    public Observable<CloudSession> recreate() {
        // Nothing here is reset or reused: when the factory is DefaultCloudSessionFactory,
        // subscribing authenticates again, queries the session URI again and publishes the new
        // session on its onSessionCreated stream.
        return mFactory.create(mMobileCredential);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> request(
            @NonNull URI uri,
            @NonNull String method,
            JSONObject data,
            int timeoutInSeconds) {
        // Timeout and body go to the service as given; only the error path is rewritten.
        return mapNetworkError(mAuthenticatedNetworkService.request(uri, method, data, timeoutInSeconds));
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> threadRequest(
            @NonNull URI uri,
            @NonNull String method,
            JSONObject data,
            int timeoutInSeconds) {
        return mapNetworkError(mAuthenticatedNetworkService.threadRequest(uri, method, data, timeoutInSeconds));
    }

    @NonNull
    @Override
    public Observable<HttpResponse> dataRequest(
            @NonNull URI uri,
            @NonNull String method,
            @NonNull byte[] data,
            @NonNull Map<String, String> customHeaders
    ) {
        // Not wrapped in mapNetworkError, so an UnknownHostException or socket error from this
        // call reaches subscribers as the raw exception.
        return mAuthenticatedNetworkService.dataRequest(uri, method, data, customHeaders);
    }

    @NonNull
    @Override
    public Observable<HttpResponse> threadDataRequest(
            @NonNull URI uri,
            @NonNull String method,
            @NonNull byte[] data,
            @NonNull Map<String, String> customHeaders
    ) {
        // Like dataRequest, errors here are not rewritten.
        return mAuthenticatedNetworkService.threadDataRequest(uri, method, data, customHeaders);
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> get(@NonNull URI uri) {
        return mapNetworkError(mAuthenticatedNetworkService.get(uri));
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> get(@NonNull URI uri, int timeoutInSeconds) {
        return mapNetworkError(mAuthenticatedNetworkService.get(uri, timeoutInSeconds));
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> post(@NonNull URI uri, JSONObject data) {
        return mapNetworkError(mAuthenticatedNetworkService.post(uri, data));
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> post(@NonNull URI uri, JSONObject data, int timeoutInSeconds) {
        return mapNetworkError(mAuthenticatedNetworkService.post(uri, data, timeoutInSeconds));
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> delete(@NonNull URI uri) {
        return mapNetworkError(mAuthenticatedNetworkService.delete(uri));
    }

    @NonNull
    @Override
    public Observable<JsonHttpResponse> delete(@NonNull URI uri, int timeoutInSeconds) {
        return mapNetworkError(mAuthenticatedNetworkService.delete(uri, timeoutInSeconds));
    }

    /**
     * Package-visible and static so the factory can apply the same mapping to its session query
     * before any session exists.
     */
    @NonNull
    static Observable<JsonHttpResponse> mapNetworkError(@NonNull Observable<JsonHttpResponse> http) {
        // onErrorResumeNext only acts on the error path, so every response, including non-2xx
        // status codes, still arrives through onNext.
        return http
                .onErrorResumeNext(err -> {
                    // SocketTimeoutException is not a subclass of SocketException, so it needs its
                    // own test. ConnectException is a subclass and is covered by the
                    // SocketException test. For example, an UnknownHostException becomes
                    // NetworkFailure(err) with the original passed in.
                    if (err instanceof UnknownHostException
                            || err instanceof SocketException
                            || err instanceof SocketTimeoutException) {
                        return Observable.error(new CloudNetworkConnectionError.NetworkFailure(err));
                    }
                    // Any other error, including HTTP-level ones raised by the service, is
                    // re-emitted unchanged.
                    return Observable.error(err);
                });
    }
}
