package com.assaabloy.seos.access.domain;

/**
 * The number of a keyset in an ADF. The keyset object's tag carries it in its low byte, and
 * the key reference of an authenticate command sets bit 8 for a key local to the selected ADF
 * (ISO 7816-4), clear for a global one.
 */
public final class KeyNumber {
    private static final int KEYSET_TAG_BASE = 0xFF00;
    private final int number;

    public KeyNumber(int number) {
        this.number = number;
    }

    public SeosTag seosTag() {
        return new SeosTag(KEYSET_TAG_BASE | number);
    }

    public byte keyReference(boolean global) {
        return (byte) (global ? number : 0x80 | number);
    }
}
