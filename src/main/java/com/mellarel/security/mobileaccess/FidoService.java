/*
 * Contract for the FIDO keys behind credentials. Registration returns the authenticator's
 * response, and authentication yields a reader response or a JSON one. Deregistration works per
 * facility or per credential. Keys can be listed for a credential id or chosen by facility code,
 * and availability changes arrive as a stream.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

/** Registers, uses and removes the FIDO UAF keys behind each credential. */
interface FidoService {
    Observable<CredentialAvailability> credentialAvailabilityChanged();

    Observable<FidoRegistrationResponse> register(byte[] credentialId, String fridKey, List<FidoRegistrationRequest> requests, SecondFactorAuthenticationType secondFactorAuthenticationType);

    Observable<Void> deregister(int facilityId);

    Observable<Void> deregister(byte[] credentialId);

    Observable<String> authenticateForReader(String origin, int origin_cat, Reader reader);

    Observable<JSONObject> authenticate(JSONArray request, int origin, String readerSerial);

    List<FidoCredential> getCredentials(byte[] credentialId);

    byte[] findCredentialToUse(int facilityCode);

    boolean hasCredentials();
}
