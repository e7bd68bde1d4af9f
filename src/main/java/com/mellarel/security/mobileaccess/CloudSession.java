/*
 * Per-credential session API: JSON requests return JsonHttpResponse while byte-array data
 * requests, which take custom headers, return HttpResponse. The get, post and delete helpers each
 * come with and without a timeout in seconds, and recreate emits a CloudSession.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/** An authenticated session for one credential, with the links of its entry point. */
interface CloudSession {
    MobileCredential getMobileCredential();

    MobileCredentialSession getEntrypoint();

    Observable<CloudSession> recreate();

    /**
     * data is the JSON body; the timeout is given in seconds, not milliseconds.
     */
    Observable<JsonHttpResponse> request(URI uri, String method, JSONObject data, int timeoutInSeconds);

    Observable<JsonHttpResponse> threadRequest(URI uri, String method, JSONObject data, int timeoutInSeconds);

    Observable<HttpResponse> dataRequest(URI uri, String method, byte[] data, Map<String, String> customHeaders);

    Observable<HttpResponse> threadDataRequest(URI uri, String method, byte[] data, Map<String, String> customHeaders);

    Observable<JsonHttpResponse> get(URI uri);

    Observable<JsonHttpResponse> get(URI uri, int timeoutInSeconds);

    Observable<JsonHttpResponse> post(URI uri, JSONObject data);

    Observable<JsonHttpResponse> post(URI uri, JSONObject data, int timeoutInSeconds);

    Observable<JsonHttpResponse> delete(URI uri);

    Observable<JsonHttpResponse> delete(URI uri, int timeoutInSeconds);
}
