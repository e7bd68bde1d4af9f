package com.assaabloy.seos.access.internal.frame;

import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * Reads the BER-TLV data objects of a response, those nested in constructed ones included.
 * The tags are those of an authentication's response: the dynamic authentication template
 * and, in it, the session keys and data.
 */
public final class TlvParser {
    public static final int TAG_AUTH_RESPONSE = 0x7C;
    public static final int TAG_ENC_KEY = 0x80;
    public static final int TAG_MAC_KEY = 0x81;
    public static final int TAG_RESPONSE_ENC_KEY = 0x82;
    public static final int TAG_RESPONSE_MAC_KEY = 0x83;
    public static final int TAG_SESSION_DATA = 0x84;

    private TlvParser() {}

    /**
     * The data objects of a response APDU that succeeded.
     */
    public static TlvRecord parse(byte[] response) {
        return parseData(FrameCodec.parse(response).data());
    }

    /**
     * The data objects of plain data, as a command's or a decrypted cryptogram's.
     */
    public static TlvRecord parseData(byte[] data) {
        TlvRecord record = new TlvRecord();
        read(data, record, true);
        return record;
    }

    static void read(byte[] data, TlvRecord record, boolean nested) {
        int pos = 0;
        while (pos < data.length) {
            int first = data[pos++] & 0xFF;
            int tag = first;
            if ((first & 0x1F) == 0x1F) {
                do {
                    checkLeft(data, pos, 1);
                    tag = (tag << 8) | (data[pos] & 0xFF);
                } while ((data[pos++] & 0x80) != 0);
            }
            checkLeft(data, pos, 1);
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                checkLeft(data, pos, count);
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
            checkLeft(data, pos, length);
            byte[] value = Arrays.copyOfRange(data, pos, pos + length);
            pos += length;
            record.put(tag, value);
            if (nested && (first & 0x20) != 0) {
                read(value, record, true);
            }
        }
    }

    private static void checkLeft(byte[] data, int pos, int count) {
        if (pos + count > data.length) {
            throw new SeosException("Truncated TLV");
        }
    }
}
