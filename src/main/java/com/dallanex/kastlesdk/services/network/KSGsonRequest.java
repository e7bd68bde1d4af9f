/*
 * Turns a KSRequestProvider into a Volley request: the provider supplies the method, URL, headers,
 * body text and response class, and the parsed object goes to a listener typed Object. Calling
 * execute puts the request on the queue from KSVolleyWrapper. Volley then calls getHeaders and
 * getBody to send it, parseNetworkResponse to turn the bytes into T, and deliverResponse with that
 * result, or the error listener on failure.
 */
package com.dallanex.kastlesdk.services.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.services.api.model.KSRequestProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request built from a KSRequestProvider: its body is the provider's JSON, and the
 * answer is parsed with Gson into the provider's response class.
 *
 * @param <T> response class
 * @param <E> request body class
 */
public class KSGsonRequest<T, E> extends Request<T> {

    private final KSRequestProvider<T, E> mProvider;

    /**
     * Typed Object rather than T, so a KSVolleyBaseNetworkAPI, which implements
     * Response.Listener<Object>, can serve as the listener for any response type.
     */
    private final Response.Listener<Object> mListener;

    public KSGsonRequest(KSRequestProvider<T, E> provider, Response.Listener<Object> listener,
                         Response.ErrorListener errorListener) {
        super(provider.getMethodType(), provider.getUrl(), errorListener);
        mProvider = provider;
        mListener = listener;
        // Default is 30 s per attempt with 0 retries, so the request is sent once and not resent
        // after a timeout.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each execute goes to the server.
        setShouldCache(false);
    }

    /**
     * Queues this request on the SDK's request queue.
     */
    public void execute() {
        // Takes the application context from DallanexManager to get the shared queue.
        KSVolleyWrapper.getKSVolleySingletonInstance(DallanexManager.getInstance().getAppContext())
                .addToRequestQueue(this);
    }

    /**
     * Queues this request with a timeout of the given seconds.
     */
    public void execute(long timeoutSeconds) {
        // Replaces the 30 s default, for example 45 s becomes 45000 ms, and it is set before
        // execute queues the request.
        setRetryPolicy(new DefaultRetryPolicy((int) (timeoutSeconds * 1000), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        execute();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = mProvider.getHeaders();
        // A null from the provider becomes an empty map, so no headers are sent instead of a null.
        return headers != null ? headers : new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        String body = mProvider.getBodyToString();
        // A null body sends none; otherwise the JSON text goes out as UTF-8 bytes, matching the
        // charset in getBodyContentType.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header, falling back to UTF-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A new Gson for each response; fields map by name or by @SerializedName into the
            // provider's response class.
            T result = new Gson().fromJson(json, mProvider.getResponseClass());
            // Gson returns null for empty or literal null JSON; that is reported as a ParseError
            // rather than passing null to the listener.
            if (result == null) {
                return Response.error(new ParseError());
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (java.io.UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Hands the parsed T to the listener as Object, so the listener must cast it to the
        // response class it expects.
        mListener.onResponse(response);
    }
}
