package com.mellarel.security.fidoauthenticators;

import android.content.Context;

/**
 * Where the in-app authenticators keep their registrations: per caller and AAID, the app id with
 * its key ids (URL-safe Base64) and key handles; and a registration counter per app.
 */
public interface FidoASMPersistence {
    FidoASMPersistenceAppRegistration[] getRegistrations(Context context, String callerId, String aaid);

    void addRegistration(Context context, String callerId, String aaid, String appId, String keyId, String keyHandle);

    void deleteRegistration(Context context, String callerId, String aaid, String appId, String keyId);

    void updateKeyHandle(Context context, String callerId, String aaid, String appId, String keyId, String keyHandle);

    String getRegistrationCount(Context context, String appId);

    void setRegistrationCount(Context context, String appId, String count);
}
