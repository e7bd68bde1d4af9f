package com.mellarel.security.fidoauthenticators;

import android.content.Context;

import com.mellarel.security.libtlv.Tlv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * The in-app FIDO UAF authenticators: silent (AAID 0041#A003), fingerprint (0041#A004) and PIN
 * (0041#A006). Each takes a UAF message (Reg, Auth or Dereg), keeps its keys through
 * FidoASMPersistence, and answers with the UAF response: P-256 keys, SHA256withECDSA signatures,
 * UAFV1TLV assertions. The key handle is the private key (PKCS#8, URL-safe Base64).
 */
public final class FidoAuthenticatorsHelpers {
    static final String SILENT = "0041#A003";
    static final String FINGERPRINT = "0041#A004";
    static final String PIN = "0041#A006";

    private static final int USER_VERIFY_FINGERPRINT = 2;
    private static final int USER_VERIFY_PASSCODE = 4;
    /** Vendor version, authentication mode, ECDSA P-256 SHA-256 raw, DER public key. */
    private static final byte[] ASSERTION_INFO = {0, 0, 1, 1, 0, 2, 1};

    /** The UAF assertion tags these authenticators write. */
    enum UafTag implements Tlv.Tag {
        UAFV1_REG_ASSERTION(0x3E01, true),
        UAFV1_AUTH_ASSERTION(0x3E02, true),
        KRD(0x3E03, true),
        SIGNED_DATA(0x3E04, true),
        ATTESTATION_BASIC_SURROGATE(0x3E08, true),
        SIGNATURE(0x2E06, false),
        KEYID(0x2E09, false),
        FINAL_CHALLENGE_HASH(0x2E0A, false),
        AAID(0x2E0B, false),
        PUB_KEY(0x2E0C, false),
        COUNTERS(0x2E0D, false),
        ASSERTION_INFO(0x2E0E, false),
        AUTHENTICATOR_NONCE(0x2E0F, false),
        TRANSACTION_CONTENT_HASH(0x2E10, false);

        private final int mCode;
        private final boolean mComposite;

        UafTag(int code, boolean composite) {
            mCode = code;
            mComposite = composite;
        }

        @Override
        public int getCode() {
            return mCode;
        }

        @Override
        public boolean isComposite() {
            return mComposite;
        }
    }

    /** An authenticator's answer: the UAF response array as text, or the error code. */
    public static class Response {
        public final String message;
        public final FidoUAFErrorCode errorCode;

        Response(String message, FidoUAFErrorCode errorCode) {
            this.message = message;
            this.errorCode = errorCode;
        }
    }

    private FidoAuthenticatorsHelpers() {
    }

    /**
     * Handles the first message of a UAF request array. details is what the authenticator shows
     * when it verifies the user; callerId names the app the keys belong to.
     */
    public static Observable<Response> handleFidoUAFJson(String uafJson, Context context, FidoASMPersistence persistence,
                                                         TitleAndDescription details, String callerId) {
        return Observable.defer(() -> {
            try {
                final JSONObject request = new JSONArray(uafJson).getJSONObject(0);
                final JSONObject header = request.getJSONObject("header");
                switch (header.getString("op")) {
                    case "Reg":
                        return Observable.just(register(request, context, persistence, callerId));
                    case "Auth":
                        return Observable.just(authenticate(request, context, persistence, callerId));
                    case "Dereg":
                        return Observable.just(deregister(request, context, persistence, callerId));
                    default:
                        return Observable.error(new FidoUAFException(FidoUAFErrorCode.PROTOCOL_ERROR, "Unknown UAF operation"));
                }
            } catch (JSONException e) {
                return Observable.error(new FidoUAFException(FidoUAFErrorCode.PROTOCOL_ERROR, e.getMessage()));
            } catch (FidoUAFException e) {
                return Observable.error(e);
            } catch (GeneralSecurityException e) {
                return Observable.error(new FidoUAFException(FidoUAFErrorCode.UNKNOWN, e.getMessage()));
            }
        });
    }

    private static Response register(JSONObject request, Context context, FidoASMPersistence persistence, String callerId)
            throws JSONException, GeneralSecurityException, FidoUAFException {
        final JSONObject header = request.getJSONObject("header");
        final String appId = header.getString("appID");
        final JSONObject criterion = request.getJSONObject("policy").getJSONArray("accepted").getJSONArray(0).getJSONObject(0);
        final String aaid = aaidFor(criterion.optInt("userVerification", 512));
        final String fcParams = finalChallengeParams(appId, request.getString("challenge"), context);

        final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"), new SecureRandom());
        final KeyPair keyPair = generator.generateKeyPair();
        final byte[] keyId = new byte[32];
        new SecureRandom().nextBytes(keyId);

        final int registrations = Integer.parseInt(persistence.getRegistrationCount(context, appId));
        persistence.setRegistrationCount(context, appId, String.valueOf(registrations + 1));

        final Tlv<UafTag> krd = Tlv.create(UafTag.KRD,
                Tlv.create(UafTag.AAID, aaid.getBytes(StandardCharsets.US_ASCII)),
                Tlv.create(UafTag.ASSERTION_INFO, ASSERTION_INFO),
                Tlv.create(UafTag.FINAL_CHALLENGE_HASH, sha256(fcParams)),
                Tlv.create(UafTag.KEYID, keyId),
                Tlv.create(UafTag.COUNTERS, counters(0, registrations)),
                Tlv.create(UafTag.PUB_KEY, keyPair.getPublic().getEncoded()));
        final byte[] signature = sign(keyPair.getPrivate(), krd.serialize());
        final Tlv<UafTag> assertion = Tlv.create(UafTag.UAFV1_REG_ASSERTION, krd,
                Tlv.create(UafTag.ATTESTATION_BASIC_SURROGATE, Tlv.create(UafTag.SIGNATURE, signature)));

        persistence.addRegistration(context, callerId, aaid, appId, Base64.encodeBase64UrlSafe(keyId),
                Base64.encodeBase64UrlSafe(keyPair.getPrivate().getEncoded()));
        return response(header, fcParams, assertion);
    }

    private static Response authenticate(JSONObject request, Context context, FidoASMPersistence persistence, String callerId)
            throws JSONException, GeneralSecurityException, FidoUAFException {
        final JSONObject header = request.getJSONObject("header");
        final String appId = header.getString("appID");
        final String aaid = request.getJSONObject("policy").getJSONArray("accepted").getJSONArray(0).getJSONObject(0)
                .getJSONArray("aaid").getString(0);
        FidoASMPersistenceKeyHandle key = null;
        for (FidoASMPersistenceAppRegistration registration : persistence.getRegistrations(context, callerId, aaid)) {
            if (registration.getAppID().equals(appId) && !registration.getKeyHandles().isEmpty()) {
                key = registration.getKeyHandles().get(0);
            }
        }
        if (key == null) {
            throw new FidoUAFException(FidoUAFErrorCode.KEY_DISAPPEARED_PERMANENTLY, "No key registered for " + aaid);
        }
        final String fcParams = finalChallengeParams(appId, request.getString("challenge"), context);
        final byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        final Tlv<UafTag> signedData = Tlv.create(UafTag.SIGNED_DATA,
                Tlv.create(UafTag.AAID, aaid.getBytes(StandardCharsets.US_ASCII)),
                Tlv.create(UafTag.ASSERTION_INFO, ASSERTION_INFO),
                Tlv.create(UafTag.AUTHENTICATOR_NONCE, nonce),
                Tlv.create(UafTag.FINAL_CHALLENGE_HASH, sha256(fcParams)),
                Tlv.create(UafTag.TRANSACTION_CONTENT_HASH, new byte[0]),
                Tlv.create(UafTag.KEYID, Base64.decodeBase64UrlSafe(key.getKeyID())),
                Tlv.create(UafTag.COUNTERS, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0).array()));
        final PrivateKey privateKey = KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64UrlSafe(key.getKeyHandle())));
        final Tlv<UafTag> assertion = Tlv.create(UafTag.UAFV1_AUTH_ASSERTION, signedData,
                Tlv.create(UafTag.SIGNATURE, sign(privateKey, signedData.serialize())));
        return response(header, fcParams, assertion);
    }

    private static Response deregister(JSONObject request, Context context, FidoASMPersistence persistence, String callerId)
            throws JSONException {
        final String appId = request.getJSONObject("header").getString("appID");
        final JSONArray authenticators = request.getJSONArray("authenticators");
        for (int i = 0; i < authenticators.length(); i++) {
            final JSONObject authenticator = authenticators.getJSONObject(i);
            persistence.deleteRegistration(context, callerId, authenticator.getString("aaid"), appId, authenticator.getString("keyID"));
        }
        return new Response("[]", FidoUAFErrorCode.NO_ERROR);
    }

    private static String aaidFor(int userVerification) {
        switch (userVerification) {
            case USER_VERIFY_FINGERPRINT:
                return FINGERPRINT;
            case USER_VERIFY_PASSCODE:
                return PIN;
            default:
                return SILENT;
        }
    }

    /** The final challenge parameters (URL-safe Base64 of their JSON) that the server checks. */
    private static String finalChallengeParams(String appId, String challenge, Context context) throws JSONException {
        final JSONObject json = new JSONObject()
                .put("appID", appId)
                .put("challenge", challenge)
                .put("channelBinding", new JSONObject())
                .put("facetID", "android:apk-key-hash:" + context.getPackageName());
        return Base64.encodeBase64UrlSafe(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response response(JSONObject header, String fcParams, Tlv<UafTag> assertion) throws JSONException {
        final JSONObject response = new JSONObject()
                .put("header", header)
                .put("fcParams", fcParams)
                .put("assertions", new JSONArray().put(new JSONObject()
                        .put("assertionScheme", "UAFV1TLV")
                        .put("assertion", Base64.encodeBase64UrlSafe(assertion.serialize()))));
        return new Response(new JSONArray().put(response).toString(), FidoUAFErrorCode.NO_ERROR);
    }

    private static byte[] counters(int signCounter, int registrationCounter) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(signCounter).putInt(registrationCounter).array();
    }

    private static byte[] sha256(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
        final Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }
}
