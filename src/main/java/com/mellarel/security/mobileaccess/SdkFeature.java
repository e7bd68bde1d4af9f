package com.mellarel.security.mobileaccess;

/** Optional SDK features, enabled through MobileAccessProvider.configure. */
public enum SdkFeature {
    SALTO,
    APERIO,
    TOTP,
    NOTIFICATIONS,
    DIGITAL_ID
}
