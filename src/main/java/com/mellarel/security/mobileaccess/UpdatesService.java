package com.mellarel.security.mobileaccess;

import java.util.Date;

import rx.Observable;

/** Fetches credential updates from the cloud and hands them to its child services. */
interface UpdatesService {
    Date getLastUpdatedTime();

    void addChildService(ChildUpdateServiceDelegate service);

    void removeChildService(ChildUpdateServiceDelegate service);

    Observable<Void> notifySyncRequired();

    boolean hasCloudConnectionError();

    Observable<Boolean> cloudConnectionErrorStateChanged();

    Observable<MobileCredential> mobileCredentialRevoked();
}
