package com.assaabloy.seos.access.domain;

/**
 * How an OTP value reads: a raw 20-byte hash, or so many decimal digits, one a byte.
 */
public final class OtpFormat {
    private static final int RAW_HASH_LENGTH = 20;

    public enum Type {
        RAW,
        DIGITS
    }

    private final Type type;
    private final int length;

    private OtpFormat(Type type, int length) {
        this.type = type;
        this.length = length;
    }

    public static OtpFormat rawHash() {
        return new OtpFormat(Type.RAW, RAW_HASH_LENGTH);
    }

    public static OtpFormat formatted(int digits) {
        return new OtpFormat(Type.DIGITS, digits);
    }

    public Type type() {
        return type;
    }

    @Override
    public String toString() {
        return type + "(" + length + ")";
    }
}
