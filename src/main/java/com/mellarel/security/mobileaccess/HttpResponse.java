/*
 * Holds one HTTP answer as given to the constructor; every getter returns the stored reference
 * itself, so changing the body array or header map changes what later callers see.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.List;
import java.util.Map;

/** One HTTP answer: the status code, the body bytes and the headers. */
class HttpResponse {
    private final URI mUri;
    private final int mStatusCode;
    private final byte[] mData;
    private final Map<String, List<String>> mHeaders;

    HttpResponse(URI uri, int statusCode, byte[] data, Map<String, List<String>> headers) {
        mUri = uri;
        mStatusCode = statusCode;
        // JsonHttpResponse passes an empty array here when its JSON is null, so the body is never
        // null from that subclass.
        mData = data;
        mHeaders = headers;
    }

    URI getUri() {
        return mUri;
    }

    int getStatusCode() {
        return mStatusCode;
    }

    byte[] getData() {
        return mData;
    }

    Map<String, List<String>> getHeaders() {
        return mHeaders;
    }
}
