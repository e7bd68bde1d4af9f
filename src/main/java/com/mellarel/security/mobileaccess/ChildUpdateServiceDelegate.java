package com.mellarel.security.mobileaccess;

import java.util.Collection;

/**
 * A service that stores its part of each credential update: save runs inside the update's
 * transaction, onAfterSave after it committed, with what save returned.
 */
interface ChildUpdateServiceDelegate {
    ChildServiceType getServiceType();

    Object save(Database db, MobileCredential mobileCredential, MobileCredentialUpdate update);

    void onAfterSave(MobileCredential mobileCredential, Object saveResult);

    void onError(MobileCredential mobileCredential, Throwable error);

    void onSharedCredentialsRevoked(Collection<RevokedSharedCredential> revokedSharedCredentials);
}
