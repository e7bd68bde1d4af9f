package com.mellarel.security.mobileaccess;

/** What the SDK's own services ask of the MobileAccess they belong to. */
interface MobileAccessInternal extends MobileAccess {
    void authenticateCredential(MobileCredential credential, MobileCredentialAuthType authType, Boolean isSecondFactor, int timeout, JwtResultListener resultListener);

    NetworkServiceFactory getNetworkServiceFactory();
}
