/*
 * An RxJava operator that forwards any 2xx response plus responses with the extra listed codes.
 * Every other response becomes an InvalidHttpStatusCodeException, using the server's JSON message
 * when present.
 */
package com.mellarel.security.mobileaccess;

import java.util.Arrays;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

class ExpectSuccessStatusCodeOr<T extends HttpResponse> implements Observable.Operator<T, T> {
    private final int[] mHttpStatusCodes;

    ExpectSuccessStatusCodeOr(int... httpStatusCodes) {
        mHttpStatusCodes = httpStatusCodes;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> current) {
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
                int responseCode = response.getStatusCode();
                // Codes 200 to 299 pass without consulting the list, so listing a 2xx code changes
                // nothing. Example: with 404 listed, 204 and 404 pass but 500 becomes an error.
                if (responseCode >= 200 && responseCode < 300) {
                    current.onNext(response);
                    return;
                }

                for (int httpStatusCode : mHttpStatusCodes) {
                    if (httpStatusCode == responseCode) {
                        current.onNext(response);
                        return;
                    }
                }

                String errorMessage = ExpectHttpStatusCode.getErrorResponseMessage(response);
                if (errorMessage != null) {
                    current.onError(new InvalidHttpStatusCodeException(errorMessage, response.getStatusCode()));
                    return;
                }

                // Without a server message the text reads like "Expected HTTP status code 2xx or
                // [404], got 500", formatted in the default locale.
                current.onError(new InvalidHttpStatusCodeException(
                        String.format(Locale.getDefault(),
                                "Expected HTTP status code 2xx or [%s], got %d",
                                Arrays.toString(mHttpStatusCodes),
                                response.getStatusCode()),
                        response.getStatusCode()));
            }
        };
    }
}
