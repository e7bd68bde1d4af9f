/*
 * Plain record of one stored Salto key, read by SaltoService from the database. Its credentialId
 * is raw bytes, matched with Arrays.equals against the Base64-decoded credential id.
 */
package com.mellarel.security.mobileaccess;

import java.util.Date;
import java.util.UUID;

/** A Salto key a site issued to a credential. */
class SaltoKey {
    final byte[] credentialId;
    final UUID saltoServerId;
    final String name;
    final String value;
    final Date issueTime;
    final Date expiryTime;
    final int sourceSiteFacilityId;

    SaltoKey(byte[] credentialId, UUID saltoServerId, String name, String value, Date issueTime, Date expiryTime, int sourceSiteFacilityId) {
        this.credentialId = credentialId;
        this.saltoServerId = saltoServerId;
        this.name = name;
        this.value = value;
        this.issueTime = issueTime;
        this.expiryTime = expiryTime;
        this.sourceSiteFacilityId = sourceSiteFacilityId;
    }
}
