package com.dallanex.kastlesdk.services.api.model;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;

import java.util.Map;

/**
 * Generic POJO class for defining and building any API request.
 *
 * @param <T> generic object of response class
 * @param <E> generic object of request body class
 */

public class KSRequestProvider<T, E> {

    private KSServiceConstants.MethodType mMethodType;

    private String mUrl;

    private Class<T> mResponseClass;

    private E mBody;

    private Map<String, String> mHeaders;


    // Maps the method type to its numeric request method code (GET = 0, POST = 1, PUT = 2, DELETE = 3)
    public int getMethodType() {
        // Any other type, GET included, maps to 0. setMethodType must be called first, since a
        // switch on a null enum throws NullPointerException.
        switch (mMethodType) {
            case POST:
                return 1;
            case PUT:
                return 2;
            case DELETE:
                return 3;
        }

        return 0;
    }

    public void setMethodType(KSServiceConstants.MethodType methodType) {
        this.mMethodType = methodType;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public Class<T> getResponseClass() {
        return mResponseClass;
    }

    public void setResponseClass(Class<T> responseClass) {
        this.mResponseClass = responseClass;
    }

    public void setBody(E body) {
        this.mBody = body;
    }

    /**
     * Serializes the body to JSON with a new Gson on each call. Returns null when no body was set,
     * so requests without a body send nothing.
     */
    public String getBodyToString() {

        if (mBody != null) {
            Gson gson = new Gson();
            return gson.toJson(mBody);
        }

        return null;
    }
}
