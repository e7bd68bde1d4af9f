/*
 * Internal store of registered credentials. It offers lookups by filter, raw id or site, and
 * deletion by object or by raw id. It also registers a credential from an InvitationResponse and
 * exposes Observables for changed site ids and revoked shared credentials.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.Collection;

import org.json.JSONObject;

import rx.Observable;

interface MobileCredentialService {
    Observable<int[]> registeredFacilityIdsChanged();

    Collection<MobileCredential> getMobileCredentials(MobileCredentialFilter filter);

    MobileCredential getMobileCredential(byte[] credentialId);

    Observable<Void> deleteMobileCredential(MobileCredential mobileCredential);

    Observable<JSONObject> registerCredential(InvitationResponse response, SecondFactorAuthenticationType secondFactor);

    Observable<Void> setSessionUriById(byte[] credentialId, URI uri);

    Observable<Void> deleteMobileCredential(byte[] credentialId);

    boolean isCredentialRegisteredForFacilityId(int facilityId);

    int[] getRegisteredFacilityIds();

    Observable<Collection<RevokedSharedCredential>> sharedCredentialsRevoked();
}
