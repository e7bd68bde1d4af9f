/*
 * Runs FIDO UAF registration, deregistration and authentication by sending UAF JSON to one of two
 * back ends, picked by aaid: FidoAuthenticatorsHelpers.handleFidoUAFJson or the processFidoRequest
 * wrapper. Registration stores each resulting credential in the local database, and deregistration
 * deletes it. After either one completes, credential availability is republished through a static
 * subject. Static helpers convert between a TLV byte format and UAF JSON:
 * generateAuthenticationRequest builds the Auth request from TLV bytes and stored credentials, and
 * authenticationResponseJsonToByteArray turns the reply back into TLV bytes. The class is also the
 * FidoASMPersistence store handed to the helper, and each of those calls opens and closes the
 * database around a single operation.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellarel.security.fidoauthenticators.FidoASMPersistence;
import com.mellarel.security.fidoauthenticators.FidoASMPersistenceAppRegistration;
import com.mellarel.security.fidoauthenticators.FidoAuthenticatorsHelpers;
import com.mellarel.security.fidoauthenticators.FidoUAFErrorCode;
import com.mellarel.security.fidoauthenticators.TitleAndDescription;
import com.mellarel.security.libtlv.Tlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.subjects.BehaviorSubject;

class DefaultFidoService implements FidoService, FidoASMPersistence {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultFidoService.class);
    /**
     * Aaid strings matched against stored credentials and request policies. The first three are
     * routed to handleFidoUAFJson, while SILENT_NOKNOK shares its branch with every other aaid.
     */
    private static final String SILENT_GGL = "0041#A003";
    private static final String FINGERPRINT_GGL = "0041#A004";
    private static final String PIN_GGL = "0041#A006";
    private static final String SILENT_NOKNOK = "0041#A002";

    /**
     * Static, so every instance publishes to and is observed through the same subject. As a
     * BehaviorSubject it replays the last availability to each new subscriber, and it holds
     * nothing until a register or deregister first completes.
     */
    private static final BehaviorSubject<CredentialAvailability> mCredentialAvailabilitySubject = BehaviorSubject.create();

    private final Context mContext;
    private final ApplicationState mApplicationState;
    private final DatabaseOpener mDatabase;
    private final TitleAndDescription.Provider mRegistrationDetailsProvider;
    private final TitleAndDescription.Provider mAuthenticationDetailsProvider;

    /**
     * Only keeps references; the database is opened per operation, never here.
     */
    DefaultFidoService(Context context, ApplicationState applicationState, DatabaseOpener database, TitleAndDescription.Provider registrationDetailsProvider, TitleAndDescription.Provider authenticationDetailsProvider) {
        this.mContext = context;
        this.mApplicationState = applicationState;
        this.mDatabase = database;
        this.mRegistrationDetailsProvider = registrationDetailsProvider;
        this.mAuthenticationDetailsProvider = authenticationDetailsProvider;
    }

    @Override
    public Observable<CredentialAvailability> credentialAvailabilityChanged() {
        // distinctUntilChanged drops repeats, so a registration that leaves availability AVAILABLE
        // emits nothing new to existing subscribers.
        return mCredentialAvailabilitySubject.asObservable().distinctUntilChanged();
    }

    @Override
    public Observable<FidoRegistrationResponse> register(byte[] credentialId, String fridKey, List<FidoRegistrationRequest> requests, final SecondFactorAuthenticationType secondFactorAuthenticationType) {
        // One description, built from fridKey, is shared by every request in the list.
        final TitleAndDescription description = mRegistrationDetailsProvider.create(fridKey);

        // Each request is handled in its own inner Observable; an error from any one of them ends
        // the whole registration stream with that error.
        return Observable.from(requests).flatMap(request -> {
            // Configure the policy for registration
            final FidoAuthenticatorPolicy policy = request.getPolicy();
            // The policy is forced before request.toJson() below, so the serialised request
            // carries the chosen auth type. Silent is checked first, so a policy allowing both
            // silent and two-factor registers silently.
            try {
                if (policy.canUseSilentAuthenticator()) {
                    // Silent authenticator: only require user presence
                    request.forcePolicyAuthType(FidoAuthenticatorPolicy.USER_VERIFY_NONE);
                } else if (policy.canUseTwoFactorAuthenticator()) {
                    // Single or 2FA: Check that the user chose what second factor auth type they would like to use.
                    if (secondFactorAuthenticationType == null) {
                        // A missing second-factor choice fails only this inner Observable, which
                        // flatMap turns into an error for the whole registration.
                        return Observable.error(new FidoRegistrationException("Second factor authentication type required"));
                    }
                    // Select the specific auth type for the request (fingerprint or passcode).
                    request.forcePolicyAuthType(secondFactorAuthenticationType == SecondFactorAuthenticationType.FINGERPRINT ? 2 : 4);
                } else {
                    // Not a JSONException, so the catch below does not turn it into a
                    // FidoRegistrationException.
                    throw new FatalError("Passed policy cannot use single or second factor!");
                }
            } catch (JSONException e) {
                return Observable.error(new FidoRegistrationException("Couldn't modify FIDO policy object"));
            }

            // org.json escapes '/' as '\/' in toString; the replace restores plain slashes, for
            // example in URL app IDs, before the string reaches the authenticator.
            final String requestStr = new JSONArray().put(request.toJson()).toString().replace("\\/", "/");
            return FidoAuthenticatorsHelpers.handleFidoUAFJson(requestStr, mContext, this, description, mContext.getPackageName()).flatMap(responseStr -> {
                try {
                    // The helper's message is a JSON array, and only its first object is kept as
                    // this request's response.
                    return Observable.just(new JSONArray(responseStr.message).getJSONObject(0));
                } catch (JSONException e) {
                    return Observable.<JSONObject>error(new FidoRegistrationException("Couldn't parse FIDO return object"));
                }
            });
        }).map(json -> {
            try {
                return new FidoRegistrationResponse(json);
            } catch (JSONException e) {
                // Exceptions.propagate wraps the checked JSONException so map can rethrow it, and
                // the stream then ends with onError.
                throw Exceptions.propagate(e);
            }
        }).flatMap(response -> {
            // Only the first assertion is read. It is base64url-encoded TLV whose KRD element
            // holds the AAID and KEYID stored below.
            final String assertionStr = response.getAssertion(0).getValue();
            final String appId = response.getHeader().getAppId();
            if (appId == null) {
                return Observable.error(new FidoRegistrationException("Could not find app ID in credential JSON"));
            }

            final Tlv<FidoTag> tlv = FidoTag.parse(Util.decodeBase64UrlSafe(assertionStr));
            if (tlv == null) {
                return Observable.error(new FidoRegistrationException("Unable to extract assertion from response"));
            }

            // AAID and KEYID sit nested inside the KRD element, not at the top level of the
            // assertion TLV.
            final Tlv<FidoTag> krd = tlv.get(FidoTag.KRD);
            final byte[] aaid = krd.get(FidoTag.AAID).getValue();
            final byte[] keyId = krd.get(FidoTag.KEYID).getValue();
            if (aaid == null || keyId == null) {
                return Observable.error(new FidoRegistrationException("Unable to extract aaid or keyId from response"));
            }

            // The row links the caller's credentialId to this appId, aaid and keyId. deregister
            // later finds rows by credentialId or facility and uses aaid and keyId to build its
            // Dereg request.
            try (Database db = mDatabase.openDatabase()) {
                db.addFidoCredential(new Database.FidoCredential(credentialId, appId, aaid, keyId));
            }

            return Observable.just(response);
        }).doOnCompleted(() -> mCredentialAvailabilitySubject.onNext(hasCredentials() ? CredentialAvailability.AVAILABLE : CredentialAvailability.UNAVAILABLE));
    }

    @Override
    public Observable<Void> deregister(final int facilityId) {
        // The rows are read and the database closed before the returned Observable is subscribed.
        // Any failure, including opening the database, comes back as an error Observable instead
        // of being thrown.
        try (Database db = mDatabase.openDatabase()) {
            final List<Database.FidoCredential> credentials = db.getFidoCredentials(facilityId);
            return deregister(mapFidoCredentials(credentials));
        } catch (Throwable t) {
            return Observable.error(t);
        }
    }

    @Override
    public Observable<Void> deregister(final byte[] credentialId) {
        // Same as the facility overload, but rows are selected by credentialId.
        try (Database db = mDatabase.openDatabase()) {
            final List<Database.FidoCredential> creds = db.getFidoCredentials(credentialId);
            return deregister(mapFidoCredentials(creds));
        } catch (Throwable t) {
            return Observable.error(t);
        }
    }

    /**
     * Sends one Dereg request per credential and deletes each local row whose request reports
     * success. With an empty list the merge completes at once, so the caller gets a single null
     * and completion.
     */
    private Observable<Void> deregister(final List<FidoCredential> credentials) {
        final List<Observable<FidoCredential>> futures = new ArrayList<>();
        for (FidoCredential credential : credentials) {
            final String keyId = Util.encodeBase64UrlSafe(credential.getKeyId());
            // new String turns the stored aaid bytes back into text using the platform default
            // charset, so they can be compared with the constants above.
            final String aaid = new String(credential.getAaid());
            // Built by string concatenation, so appId and aaid go in unescaped; keyId is base64url
            // text and is inserted as is.
            final String deregJson = "[{\"header\":{\"op\":\"Dereg\",\"upv\":{\"major\":1,\"minor\":0},\"appID\":\"" + credential.getAppId()
                    + "\"},\"authenticators\":[{\"aaid\":\"" + aaid + "\",\"keyID\":\"" + keyId + "\"}]}]";

            switch (aaid) {
                case SILENT_GGL:
                case PIN_GGL:
                case FINGERPRINT_GGL:
                    // Only replies carrying FidoUAFErrorCode.NO_ERROR pass the filter. A failed
                    // deregistration on this branch emits nothing, so its local row is kept while
                    // the overall stream still completes.
                    futures.add(FidoAuthenticatorsHelpers.handleFidoUAFJson(deregJson, mContext, this, null, mContext.getPackageName()).filter(x -> x.errorCode == FidoUAFErrorCode.NO_ERROR).map(x -> credential));
                    break;
                case SILENT_NOKNOK:
                default:
                    // On this branch every emitted value is mapped to its credential, and
                    // FidoDeregistrationException::new is passed as the exception constructor.
                    futures.add(NokNokFidoWrapper.processFidoRequest(mContext, deregJson,
                            FidoDeregistrationException::new, null)
                            .map(x -> credential));
            }
        }

        // unsafeCreate lets the caller see one null and completion only after every merged
        // deregistration has finished. subscriber.add ties the merged subscription to the
        // caller's, so unsubscribing cancels the pending requests.
        return Observable.unsafeCreate(subscriber -> {
            subscriber.add(Observable.merge(futures)
                    .subscribe(new Subscriber<FidoCredential>() {
                        @Override
                        public void onCompleted() {
                            // The caller is notified first; availability is then recomputed from
                            // the rows that remain.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                            final CredentialAvailability newAvailability = hasCredentials() ? CredentialAvailability.AVAILABLE : CredentialAvailability.UNAVAILABLE;
                            mCredentialAvailabilitySubject.onNext(newAvailability);
                        }

                        @Override
                        public void onNext(FidoCredential credential) {
                            // Rows are deleted one at a time as each credential reports back, so
                            // an error later in the merge leaves the earlier deletions in place.
                            try (Database db = mDatabase.openDatabase()) {
                                db.deleteFidoCredential(credential.getCredentialId());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error, availability is not republished.
                            subscriber.onError(e);
                        }
                    }));
        });
    }

    @Override
    public Observable<String> authenticateForReader(String origin, int origin_cat, Reader reader) {
        try {
            // origin holds the UAF request array. Its first element supplies the appID and
            // challenge used for the fcParams comparison.
            final JSONArray requestJson = new JSONArray(origin);
            final JSONWrapper request = new JSONWrapper(requestJson.get(0));
            // origin_cat becomes authenticate's origin argument, and the reader name is the key
            // for the authentication description.
            return authenticate(requestJson, origin_cat, reader.getName()).map(response -> {
                final String responseStr = new JSONArray().put(response).toString();
                final String appId = request.get("header").get("appID").asString();
                final String challenge = request.get("challenge").asString();
                // Unless both challenge and appID are present, the full response is returned.
                if ((challenge != null) && (appId != null)) {
                    String optimiseResponse = parseAuthenticationResponseForFcParamsOptimisation(mContext, responseStr, challenge, appId);
                    // An empty string means fcParams were absent or did not match, so responseStr
                    // is sent unchanged.
                    if (!optimiseResponse.isEmpty()) {
                        return optimiseResponse;
                    }
                }
                return responseStr;
            }).doOnSubscribe(() -> {
                // The authenticating flag is raised on subscribe and lowered on unsubscribe, and
                // both steps are checked with Util.verifyMainThread.
                Util.verifyMainThread();
                mApplicationState.setIsAuthenticating(true);
            }).doOnUnsubscribe(() -> {
                Util.verifyMainThread();
                mApplicationState.setIsAuthenticating(false);
            });
        } catch (JSONException e) {
            return Observable.error(e);
        }
    }

    @Override
    public Observable<JSONObject> authenticate(JSONArray request, final int origin, final String readerSerial) {
        // Created stopped and started inside defer, so the logged time is measured from
        // subscription rather than from this call.
        final StopWatch sw = new StopWatch(false);
        final JSONWrapper json = new JSONWrapper(request).get(0);
        // defer postpones the aaid lookup, description creation and authenticator call until
        // subscription, which is checked to be on the main thread.
        return Observable.defer(() -> {
            Util.verifyMainThread();
            sw.start();

            // Reads policy.accepted[0][0].aaid[0], the shape createPolicyUsingAaid writes, so only
            // the first accepted aaid decides which authenticator is used.
            final String aaid = json.get("policy").get("accepted").get(0).get(0).get("aaid").get(0).asString();
            if (aaid == null) {
                return Observable.error(new FidoAuthenticationException("Unable to extract aaid from request"));
            }
            final TitleAndDescription description = mAuthenticationDetailsProvider.create(readerSerial);
            switch (aaid) {
                case SILENT_GGL:
                case FINGERPRINT_GGL:
                case PIN_GGL:
                    // The helper's message is a JSON array, and only its first object is emitted.
                    return FidoAuthenticatorsHelpers.handleFidoUAFJson(request.toString(), mContext, this, description, mContext.getPackageName())
                            .flatMap(responseStr -> {
                                try {
                                    return Observable.just(new JSONArray(responseStr.message).getJSONObject(0));
                                } catch (JSONException e) {
                                    return Observable.error(new FidoAuthenticationException("Couldn't parse FIDO return object"));
                                }
                            });
                case SILENT_NOKNOK:
                default:
                    // The callback posts setIsAuthenticating(false) to the main looper, so the
                    // flag is always cleared on the main thread.
                    return NokNokFidoWrapper.processFidoRequest(mContext, request.toString(),
                            FidoAuthenticationException::new,
                            () -> new Handler(Looper.getMainLooper()).post(() -> mApplicationState.setIsAuthenticating(false)));
            }
        }).doOnNext(v -> {
            // Each emitted response logs the time since subscription, after checking it runs on
            // the main thread.
            Util.verifyMainThread();
            LOG.info("Completed authentication in {} ms", sw.finish());
        });
    }

    @Override
    public List<FidoCredential> getCredentials(byte[] credentialId) {
        // The returned list is built while the database is open and stays valid after it closes.
        try (Database db = mDatabase.openDatabase()) {
            return mapFidoCredentials(db.getFidoCredentials(credentialId));
        }
    }

    @Override
    public byte[] findCredentialToUse(int facilityCode) {
        try (Database db = mDatabase.openDatabase()) {
            // The choice of credential for facilityCode is left entirely to the database.
            return db.findMobileCredentialToUse(facilityCode);
        }
    }

    /**
     * Wraps each database row in a FidoCredential, keeping the order; an empty input gives an
     * empty list.
     */
    private static ArrayList<FidoCredential> mapFidoCredentials(List<Database.FidoCredential> fidoCreds) {
        ArrayList<FidoCredential> ret = new ArrayList<>(fidoCreds.size());
        for (int i = 0; i < fidoCreds.size(); i++) {
            ret.add(new FidoCredential(fidoCreds.get(i)));
        }
        return ret;
    }

    /**
     * Builds a one-element UAF Auth request array from TLV bytes. The header version comes from
     * CUSTOM_VERSION, appID from the first credential, the challenge from CUSTOM_CHALLENGE plus
     * suffix, and the policy from one of two policy tags. The returned flag is true only when no
     * stored aaid met the simple policy and SILENT_GGL was used instead.
     */
    static FidoJsonResult generateAuthenticationRequest(byte[] request, byte[] suffix, List<FidoCredential> credentials) throws FidoParsingError {
        // Checks run in a fixed order (empty bytes, no credentials, unparseable TLV), each with
        // its own error code.
        if (request.length == 0) {
            throw new FidoParsingError(FidoParsingError.Code.INVALID_DATA);
        }
        if (credentials.isEmpty()) {
            throw new FidoParsingError(FidoParsingError.Code.INVALID_REGISTRATION);
        }

        boolean usedFallback = false;
        // appID always comes from the first credential, even when the policy below picks an aaid
        // from a different credential.
        FidoCredential credential = credentials.get(0);
        final Tlv<FidoTag> tlv = FidoTag.parse(request);
        if (tlv == null) {
            throw new FidoParsingError(FidoParsingError.Code.INVALID_DATA);
        }

        final JSONObject json = new JSONObject();
        try {
            final Tlv<FidoTag> version = tlv.get(FidoTag.CUSTOM_VERSION);
            // Major and minor are read as 16-bit values from byte offsets 0 and 2 of the version
            // element.
            final Short major = version.getInt16(0);
            final Short minor = version.getInt16(2);
            if (major == null || minor == null) {
                throw new FidoParsingError(FidoParsingError.Code.INVALID_VERSION);
            }

            final JSONObject jsonUpv = new JSONObject();
            jsonUpv.put("major", major);
            jsonUpv.put("minor", minor);

            final JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("upv", jsonUpv);
            jsonHeader.put("op", "Auth");
            jsonHeader.put("appID", credential.getAppId());
            json.put("header", jsonHeader);

            byte[] challenge = tlv.get(FidoTag.CUSTOM_CHALLENGE).getValue();
            // The challenge is optional; without it the request JSON has no challenge key.
            if (challenge != null) {
                // Bounds are in bytes and apply before the suffix is added: a 16-byte challenge
                // passes, while 7 or 65 bytes throw INVALID_CHALLENGE.
                if (challenge.length < 8 || challenge.length > 64) {
                    throw new FidoParsingError(FidoParsingError.Code.INVALID_CHALLENGE);
                }
                // The suffix is appended after the length check, so the encoded challenge can come
                // from more than 64 bytes.
                json.put("challenge", Util.encodeBase64UrlSafe(ArrayUtils.concat(challenge, suffix)));
            }

            final Tlv<FidoTag> simplePolicyTlv = tlv.get(FidoTag.CUSTOM_SIMPLE_POLICY);
            final Tlv<FidoTag> simplePolicyWithAaidTlv = tlv.get(FidoTag.CUSTOM_SIMPLE_POLICY_WITH_AAID);

            // The simple policy tag takes precedence. The aaid tag is read only when the simple
            // policy is empty, and with neither tag the request carries no policy.
            if (!simplePolicyTlv.isEmpty()) {
                final Integer simplePolicy = simplePolicyTlv.getInt32(0);
                // Only the 32-bit value at offset 0 is used, but the element length must be
                // exactly 6.
                if (simplePolicyTlv.getLength() != 6 || simplePolicy == null) {
                    throw new FidoParsingError(FidoParsingError.Code.INVALID_POLICY);
                }

                // The incoming SimplePolicy tag tells us what we should be using.
                // Our registration data may contain several aaid possibilities based on whether we have done a silent or two-factor registration.
                // We need to find the one that matches the requirements. If it isn't present then we will need to fallback and accept reprovisioning.
                final boolean allowSilent = (simplePolicy & 0x200) != 0;
                // Bit 0x200 selects silent. For example, simplePolicy 0x200 accepts only
                // SILENT_GGL credentials, while 0x0 accepts every other aaid, such as PIN_GGL or
                // FINGERPRINT_GGL.
                List<String> aaids = new ArrayList<>();
                for (FidoCredential cred : credentials) {
                    String aaid = new String(cred.getAaid());
                    final boolean silentAaid = SILENT_GGL.equals(aaid); // only GGL is acceptable for this
                    // If we want silent and this is a silent aaid, or we don't want silent and this isn't a silent aaid - accept it.
                    if ((allowSilent && silentAaid) || (!allowSilent && !silentAaid)) {
                        aaids.add(aaid);
                    }
                }

                // Only the first qualifying aaid, in credential order, goes into the policy.
                if (!aaids.isEmpty()) {
                    json.put("policy", new JSONObject().put("accepted", createPolicyUsingAaid(aaids.get(0))));
                } else {
                    // Attempt fallback to silent, with the caller beware that this may cause the auth to fail.
                    json.put("policy", new JSONObject().put("accepted", createPolicyUsingAaid(SILENT_GGL)));
                    // Tells the caller that the policy may not match any stored registration.
                    usedFallback = true;
                }
            } else if (!simplePolicyWithAaidTlv.isEmpty()) {
                // The aaid arrives as raw bytes and is turned into the '#'-separated string. If it
                // cannot be parsed, that is logged and the request goes out without a policy.
                final byte[] aaidBytes = simplePolicyWithAaidTlv.getValue();
                if (aaidBytes != null) {
                    String aaid = strippedAaidHexBytesToAaidString(aaidBytes);
                    if (aaid != null) {
                        json.put("policy", new JSONObject().put("accepted", createPolicyUsingAaid(aaid)));
                    } else {
                        LOG.error("Unable to parse AAID");
                    }
                }
            }
        } catch (JSONException e) {
            // JSON building failures become an unchecked FatalError, not a FidoParsingError.
            throw new FatalError("Failed to convert Authentication Request byte array to JSON", e);
        }

        // A single-element array, matching the get(0) reads that authenticate performs on
        // requests.
        final String jsonStr = "[" + json.toString() + "]";

        return new FidoJsonResult(jsonStr, usedFallback);
    }

    /**
     * Converts the first element of a UAF Auth response array into TLV bytes, written in this
     * order: CUSTOM_CHALLENGE_FINAL from fcParams, then CUSTOM_VERSION, then the raw decoded
     * assertion. Each missing part is skipped, so a response with none of them gives an empty
     * array.
     */
    static byte[] authenticationResponseJsonToByteArray(String response) {
        final ByteArrayOutputStream assertion = new ByteArrayOutputStream();
        try {
            final JSONWrapper json = new JSONWrapper(response).get(0);

            final String fcParams = json.get("fcParams").asString();
            if (fcParams != null) {
                assertion.write(FidoTag.create(FidoTag.CUSTOM_CHALLENGE_FINAL, Util.decodeBase64UrlSafe(fcParams)).serialize());
            }

            final JSONWrapper upv = json.get("header").get("upv");
            final Integer major = upv.get("major").asInteger();
            final Integer minor = upv.get("minor").asInteger();
            if (major != null && minor != null) {
                // Packs major then minor as little-endian shorts, so major 1 and minor 0 give the
                // bytes 01 00 00 00. These are the offsets 0 and 2 that
                // generateAuthenticationRequest reads.
                final byte[] versionBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort(major.shortValue()).putShort(minor.shortValue()).array();
                assertion.write(FidoTag.create(FidoTag.CUSTOM_VERSION, versionBytes).serialize());
            }

            final String assertions = json.get("assertions").get(0).get("assertion").asString();
            if (assertions != null) {
                // The decoded assertion bytes are appended as they are, with no tag of their own.
                assertion.write(Util.decodeBase64UrlSafe(assertions));
            }
        } catch (IOException e) {
            // ByteArrayOutputStream.write is declared to throw IOException, which is turned into
            // an unchecked FatalError here.
            throw new FatalError("Failed to convert Authentication Response JSON to byte array", e);
        }

        return assertion.toByteArray();
    }

    /**
     * If the fcParams in the response match those rebuilt from appID, challenge and facet ID,
     * returns a JSONArray string holding only the assertions and header.
     * Otherwise returns an empty string.
     */
    private static String parseAuthenticationResponseForFcParamsOptimisation(Context context, String responseStr, String challenge, String appId) {
        try {
            // The expected fcParams are rebuilt as JSON text and compared in encoded form, so a
            // match needs the same key order and spacing. A response whose fcParams put facetID
            // before appID differs, and the full response is kept.
            String facetID = Util.getApplicationFacetId(context);
            // fcParams rebuilt from the request values.
            // This is compared to the fcParams in the response and only if it is different do we send the fcParams
            String json = "{\"appID\":\"" + appId + "\",\"challenge\":\"" + challenge + "\",\"channelBinding\":{},\"facetID\":\"" + facetID + "\"}";
            // getBytes uses the platform default charset.
            String expectedFcParams = Util.encodeBase64UrlSafe(json.getBytes());

            JSONWrapper responseJson = new JSONWrapper(responseStr);
            String actualFcParams = responseJson.get(0).get("fcParams").asString();
            if (actualFcParams == null) {
                // No fcParams: nothing to optimise
                return "";
            }
            if (actualFcParams.contentEquals(expectedFcParams)) {
                // Matching fcParams means we can optimise the resultant HCE Auth Response
                final Object assertions = responseJson.get(0).get("assertions").get();
                final Object header = responseJson.get(0).get("header").get();
                // The trimmed array keeps only assertions and header, leaving out the fcParams
                // that matched the rebuilt value.
                return new JSONArray().put(new JSONObject().put("assertions", assertions).put("header", header)).toString();
            }
            LOG.info("Full fcParams send due to no match.\nExpected: {}\nActual: {}", expectedFcParams, actualFcParams);
            return "";
        } catch (Exception e) {
            // Any failure, including a JSON error, ends in an unchecked FatalError rather than an
            // empty string.
            throw new FatalError("parseAuthenticationResponseForFcParamsOptimisation()");
        }
    }

    /**
     * Produces [[{"aaid":[aaid]}]], the structure that authenticate reads back with
     * get(0).get(0).get("aaid").get(0).
     */
    private static JSONArray createPolicyUsingAaid(String aaid) {
        try {
            return new JSONArray()
                    .put(new JSONArray()
                            .put(new JSONObject().put("aaid", new JSONArray().put(aaid))));

        } catch (JSONException e) {
            throw new FatalError("can't createPolicyUsingAaid: " + aaid, e);
        }
    }

    static String strippedAaidHexBytesToAaidString(byte[] b) {

        // Only a hex string of exactly eight characters is accepted. Any other length returns
        // null, which generateAuthenticationRequest logs as an unparseable AAID.
        String s = Util.byteArrayToHexString(b);

        if (s.length() != 8) {
            // not the eight hex characters of an AAID
            return null;
        }

        // 0041A003 to 0041#A003
        return s.substring(0, 4) + "#" + s.substring(4);
    }


    @Override
    public boolean hasCredentials() {
        try (Database db = mDatabase.openDatabase()) {
            return db.containsFidoCredentials();
        }
    }

    @Override
    public FidoASMPersistenceAppRegistration[] getRegistrations(final Context context, final String userName, final String appId) {
        // Each FidoASMPersistence method works only through the database, opening it for a single
        // operation and closing it with try-with-resources.
        try (Database db = mDatabase.openDatabase()) {
            return db.getRegistrations(userName, appId);
        }
    }

    @Override
    public void addRegistration(final Context context, final String userName, final String keyHandle, final String appId, final String aaid, final String ver) {
        try (Database db = mDatabase.openDatabase()) {
            db.addRegistration(userName, keyHandle, appId, aaid, ver);
        }
    }

    @Override
    public void deleteRegistration(final Context context, final String keyHandle, final String lastAccessedTime, final String lastChallenge, final String ver) {
        try (Database db = mDatabase.openDatabase()) {
            db.deleteRegistration(keyHandle, lastAccessedTime, lastChallenge, ver);
        }
    }

    @Override
    public void updateKeyHandle(final Context context, final String userName, final String keyHandle, final String appId, final String aaid, final String ver) {
        try (Database db = mDatabase.openDatabase()) {
            db.updateKeyHandle(keyHandle, aaid, ver);
        }
    }

    @Override
    public String getRegistrationCount(final Context context, final String userName) {
        try (Database db = mDatabase.openDatabase()) {
            // The count is stored and returned as a String.
            return db.getRegistrationCount(userName);
        }
    }

    @Override
    public void setRegistrationCount(final Context context, final String userName, final String count) {
        try (Database db = mDatabase.openDatabase()) {
            db.setRegistrationCount(userName, count);
        }
    }
}
