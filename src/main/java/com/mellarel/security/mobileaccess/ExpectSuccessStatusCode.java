package com.mellarel.security.mobileaccess;

/** Lets 2xx answers through and turns any other into InvalidHttpStatusCodeException. */
class ExpectSuccessStatusCode<T extends HttpResponse> extends ExpectSuccessStatusCodeOr<T> {
    ExpectSuccessStatusCode() {
        super();
    }
}
