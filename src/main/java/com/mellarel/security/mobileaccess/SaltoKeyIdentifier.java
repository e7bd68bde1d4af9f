package com.mellarel.security.mobileaccess;

import java.util.UUID;

/** Names one Salto key: the credential (Base64 id) and the Salto server. */
public class SaltoKeyIdentifier {
    public final String credentialId;
    public final UUID saltoServerId;
    public final String name;

    SaltoKeyIdentifier(String credentialId, UUID saltoServerId, String name) {
        this.credentialId = credentialId;
        this.saltoServerId = saltoServerId;
        this.name = name;
    }
}
