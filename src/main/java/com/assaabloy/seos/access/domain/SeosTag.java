package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * A BER-TLV tag of a Seos data object, held as its big-endian value (one to three bytes).
 */
public final class SeosTag {
    private final int tag;

    public SeosTag(int tag) {
        this.tag = tag;
    }

    public int tag() {
        return tag;
    }

    /**
     * The tag's encoded bytes, without leading zero bytes.
     */
    public byte[] toBytes() {
        int size = tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (tag >> (8 * (size - 1 - i)));
        }
        return bytes;
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }

    /**
     * Whether the tag's first byte marks a constructed object (bit 6), one holding nested objects.
     */
    boolean constructed() {
        return (toBytes()[0] & 0x20) != 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SeosTag && ((SeosTag) other).tag == tag;
    }

    @Override
    public int hashCode() {
        return tag;
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
