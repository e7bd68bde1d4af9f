/*
 * Getters only: id, site, sharing sites, registration date, factor flags, session URI and
 * revocation flag; nothing here changes a credential.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.Date;
import java.util.List;

/** A credential registered on this device. */
public interface MobileCredential {
    String getId();

    int getFacilityId();

    String getFacilityName();

    List<SharedCredential> getSharedCredentials();

    Date getRegisteredDate();

    boolean isSingleFactor();

    boolean isSecondFactor();

    URI getSessionUri();

    boolean isRevoked();
}
