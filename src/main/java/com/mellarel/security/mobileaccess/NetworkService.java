package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/**
 * HTTP to the cloud. request and dataRequest deliver on the main thread, the thread variants on
 * the thread that did the request. The int of the JSON calls is a flags word (0x100: don't log).
 */
interface NetworkService {
    Observable<JsonHttpResponse> request(URI uriPath, String requestType, JSONObject content, int flags);

    Observable<HttpResponse> dataRequest(URI uriPath, String requestType, byte[] content, Map<String, String> headers);

    Observable<HttpResponse> threadDataRequest(URI uriPath, String requestType, byte[] content, Map<String, String> headers);

    Observable<JsonHttpResponse> threadRequest(URI uriPath, String requestType, JSONObject content, int flags);

    Observable<JsonHttpResponse> get(URI uriPath);

    Observable<JsonHttpResponse> get(URI uriPath, int flags);

    Observable<JsonHttpResponse> post(URI uriPath, JSONObject content);

    Observable<JsonHttpResponse> post(URI uriPath, JSONObject content, int flags);

    Observable<JsonHttpResponse> delete(URI uriPath);

    Observable<JsonHttpResponse> delete(URI uriPath, int flags);
}
