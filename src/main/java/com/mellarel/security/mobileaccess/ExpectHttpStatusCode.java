/*
 * An RxJava operator that forwards only HTTP responses whose status code is in a given list. Any
 * other response becomes an InvalidHttpStatusCodeException on the downstream subscriber. The
 * exception message is the server's JSON "message" when present, otherwise a text naming the
 * expected and actual codes. Completion and upstream errors pass straight through.
 */
package com.mellarel.security.mobileaccess;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;

class ExpectHttpStatusCode<T extends HttpResponse> implements Observable.Operator<T, T> {
    private static final Logger LOG = LoggerFactory.getLogger(ExpectHttpStatusCode.class);
    private final int[] mHttpStatusCodes;

    ExpectHttpStatusCode(int... httpStatusCodes) {
        mHttpStatusCodes = httpStatusCodes;
    }

    /**
     * Returns the "message" string from a JSON response body, or null when the response is not
     * JSON, has no body or lacks the key; ExpectSuccessStatusCodeOr shares it.
     */
    static String getErrorResponseMessage(HttpResponse response) {
        String errorMessage = null;

        if (response instanceof JsonHttpResponse) {
            JSONObject jsonObject = ((JsonHttpResponse) response).getJson();

            if (jsonObject != null) {
                LOG.trace("Request returned bad status code; response body = {}", jsonObject);

                if (jsonObject.has("message")) {
                    errorMessage = jsonObject.optString("message");
                }
            }
        }

        return errorMessage;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> current) {
        // Passing current to the Subscriber constructor links the two, so unsubscription and
        // backpressure requests flow through.
        return new Subscriber<T>(current) {
            @Override
            public void onCompleted() {
                current.onCompleted();
            }

            @Override
            public void onError(Throwable error) {
                current.onError(error);
            }

            @Override
            public void onNext(T response) {
                // Example: with codes 200 and 201, a 201 is forwarded and a 500 becomes an error;
                // with no codes given, every response becomes an error.
                for (int httpStatusCode : mHttpStatusCodes) {
                    if (httpStatusCode == response.getStatusCode()) {
                        current.onNext(response);
                        return;
                    }
                }

                String errorMessage = getErrorResponseMessage(response);
                if (errorMessage != null) {
                    current.onError(new InvalidHttpStatusCodeException(errorMessage, response.getStatusCode()));
                    return;
                }

                current.onError(new InvalidHttpStatusCodeException(
                        String.format(Locale.getDefault(),
                        "Expected HTTP status code in [%s], got %d",
                        Arrays.toString(mHttpStatusCodes),
                        response.getStatusCode()),
                        response.getStatusCode()));
            }
        };
    }
}
