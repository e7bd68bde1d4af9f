package com.mellarel.security.mobileaccess;

import rx.Observable;

/** One authentication with a reader over an open connection. */
interface AuthenticationProcess {
    Observable<AuthenticationResult> authenticate();
}
