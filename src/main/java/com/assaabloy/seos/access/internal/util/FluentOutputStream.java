package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer whose writes chain, with BER-TLV lengths.
 */
public class FluentOutputStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public FluentOutputStream write(byte value) {
        bytes.write(value);
        return this;
    }

    public FluentOutputStream write(byte[] values) {
        bytes.write(values, 0, values.length);
        return this;
    }

    /**
     * Writes a BER length: one byte below 128, else 0x81 or 0x82 and the length's bytes.
     */
    public FluentOutputStream writeLength(int length) {
        if (length < 0x80) {
            return write((byte) length);
        } else if (length <= 0xFF) {
            return write((byte) 0x81).write((byte) length);
        }
        return write((byte) 0x82).write((byte) (length >> 8)).write((byte) length);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
