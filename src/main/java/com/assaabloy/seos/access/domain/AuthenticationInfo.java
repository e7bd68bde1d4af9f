package com.assaabloy.seos.access.domain;

/**
 * How the last reader authenticated to the Seos applet.
 */
public class AuthenticationInfo {
    private final Oid lastAuthenticatedOid;

    public AuthenticationInfo(Oid lastAuthenticatedOid) {
        this.lastAuthenticatedOid = lastAuthenticatedOid;
    }

    /**
     * The OID of the ADF the reader last authenticated to, or null.
     */
    public Oid lastAuthenticatedOid() {
        return lastAuthenticatedOid;
    }
}
