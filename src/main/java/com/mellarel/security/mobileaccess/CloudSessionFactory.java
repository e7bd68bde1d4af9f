/*
 * Creates sessions per credential; onSessionCreated exposes sessions as an Observable.
 */
package com.mellarel.security.mobileaccess;

import rx.Observable;

interface CloudSessionFactory {
    Observable<CloudSession> create(MobileCredential mobileCredential);

    Observable<CloudSession> onSessionCreated();
}
