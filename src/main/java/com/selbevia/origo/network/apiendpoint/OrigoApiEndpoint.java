package com.selbevia.origo.network.apiendpoint;

import java.util.List;

import kotlin.Pair;

/**
 * One request to the Origo service: its path under the client's base URL, method, headers and body.
 */
public abstract class OrigoApiEndpoint {
    public enum HttpMethod {
        GET,
        POST
    }

    private static final String DEFAULT_CONTENT_TYPE = "application/json";

    private final String path;
    private final HttpMethod httpMethod;
    private final List<Pair<String, String>> headers;
    private final String body;
    private final String contentType;

    protected OrigoApiEndpoint(String path, HttpMethod httpMethod, List<Pair<String, String>> headers, String body, String contentType) {
        this.path = path;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public String getDefaultContentType() {
        return DEFAULT_CONTENT_TYPE;
    }

    // Only the packed argument array is used; the int arguments are ignored.
    public static Object getContentType(Object[] args, int id, int negatedId, int seed) {
        return ((OrigoApiEndpoint) args[0]).contentType;
    }
}
