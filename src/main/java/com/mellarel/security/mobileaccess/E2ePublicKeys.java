package com.mellarel.security.mobileaccess;

/** This device's and the site's end-to-end public keys, in hex, for display. */
public class E2ePublicKeys {
    public final String devicePublicKey;
    public final String sitePublicKey;

    E2ePublicKeys(String devicePublicKey, String sitePublicKey) {
        this.devicePublicKey = devicePublicKey;
        this.sitePublicKey = sitePublicKey;
    }
}
