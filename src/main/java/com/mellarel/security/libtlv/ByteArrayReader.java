package com.mellarel.security.libtlv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads numbers out of byte arrays. */
public final class ByteArrayReader {
    private ByteArrayReader() {
    }

    public static int getInt32(byte[] data, int offset, ByteOrder order) {
        return ByteBuffer.wrap(data, offset, 4).order(order).getInt();
    }

    /** Null when the array holds no two bytes at offset. */
    public static Integer getUInt16(byte[] data, int offset, ByteOrder order) {
        if (data == null || offset < 0 || offset + 2 > data.length) {
            return null;
        }
        return ByteBuffer.wrap(data, offset, 2).order(order).getShort() & 0xFFFF;
    }
}
