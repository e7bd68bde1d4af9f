/*
 * Tag set for the TLV library. Each constant pairs a numeric code with whether its value holds
 * nested TLVs, and parse and create delegate to Tlv with this enum. Every code in the 0x3E and
 * 0x3F ranges is composite, and every code in the 0x2E and 0x2F ranges is a plain value.
 */
package com.mellarel.security.mobileaccess;

import com.mellarel.security.libtlv.Tlv;

/**
 * The TLV tags of FIDO UAF assertions (numbers from the UAF registry), and the tags of the reader
 * exchange: the CUSTOM ones, which carry the credential, the reader's FIDO challenge and decision,
 * and the reader actions.
 */
enum FidoTag implements Tlv.Tag {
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
    TRANSACTION_CONTENT_HASH(0x2E10, false),

    CUSTOM_FIDO_AUTH_REQUEST(0x3F01, true),
    CUSTOM_FIDO_AUTH_RESPONSE(0x3F02, true),
    CUSTOM_OVERRIDE_REQUEST(0x3F03, true),
    CUSTOM_OVERRIDE_RESPONSE(0x3F04, true),
    CUSTOM_OVERRIDE_DETAIL(0x3F05, true),
    CUSTOM_VERSION(0x2F01, false),
    CUSTOM_CHALLENGE(0x2F02, false),
    CUSTOM_CHALLENGE_FINAL(0x2F03, false),
    CUSTOM_SIMPLE_POLICY(0x2F04, false),
    CUSTOM_SIMPLE_POLICY_WITH_AAID(0x2F05, false),
    CUSTOM_USER_ID(0x2F06, false),
    CUSTOM_FIDO_FACET_ID_NO_NEWLINE(0x2F07, false),
    CUSTOM_ACCESS_DECISION(0x2F08, false),
    CUSTOM_MOBILE_READER_ACCESS_DECISION(0x2F09, false),
    CUSTOM_OVERRIDE_ID(0x2F0A, false),
    CUSTOM_OVERRIDE_NAME(0x2F0B, false),
    CUSTOM_OVERRIDE_SUCCEEDED(0x2F0C, false);

    private final int mCode;
    private final boolean mComposite;

    FidoTag(int code, boolean composite) {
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

    /**
     * Supplies values(), every constant in declaration order, as the tag set Tlv.parse reads
     * against.
     */
    static Tlv<FidoTag> parse(byte[] data) {
        return Tlv.parse(data, values());
    }

    /**
     * Builds a TLV that holds raw bytes; the overload below nests child TLVs instead.
     */
    static Tlv<FidoTag> create(FidoTag tag, byte[] value) {
        return Tlv.create(tag, value);
    }

    @SafeVarargs
    static Tlv<FidoTag> create(FidoTag tag, Tlv<FidoTag>... children) {
        return Tlv.create(tag, children);
    }
}
