/*
 * A data class for one digital ID card that exposes only its name publicly.
 */
package com.mellarel.security.mobileaccess;

import java.util.Date;

/** A digital ID card a site issued to a credential. */
public class DigitalId {
    /**
     * Raw credential id bytes; DigitalIdService matches them with Arrays.equals against the
     * decoded public id.
     */
    final byte[] credentialId;
    final byte[] id;
    final String name;
    final Date activationTime;
    final Date expiryTime;
    final String statusValue;
    final String statusType;
    final int sourceSiteFacilityId;

    /**
     * Package-private, so only SDK code creates instances; the arrays and dates are held as given.
     */
    DigitalId(byte[] credentialId, byte[] id, String name, Date activationTime, Date expiryTime, String statusValue,
              String statusType, int sourceSiteFacilityId) {
        this.credentialId = credentialId;
        this.id = id;
        this.name = name;
        this.activationTime = activationTime;
        this.expiryTime = expiryTime;
        this.statusValue = statusValue;
        this.statusType = statusType;
        this.sourceSiteFacilityId = sourceSiteFacilityId;
    }

    public String getName() {
        return name;
    }
}
