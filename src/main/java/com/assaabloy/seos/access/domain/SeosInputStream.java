/*
 * Decodes BER-TLV bytes into Seos objects one at a time; readTag and readValue advance the shared
 * stream position, and readObject offers each tag and value to a fixed list of parsers.
 */
package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * Reads Seos objects from BER-TLV bytes. A constructed object holding exactly one nested object
 * is handed to the parsers as the nested tag and its value.
 */
public class SeosInputStream extends ByteArrayInputStream {
    private static final Parsable<?>[] PARSERS = {
            new Oid.Parser(), new OtpValue.Parser(), new SeosHotp.Parser(), new EndpointParameters.Parser()};

    public SeosInputStream(byte[] bytes) {
        super(bytes);
    }

    /**
     * Reads the next object, or returns null at the end of the bytes.
     */
    public SeosObject readObject() {
        if (available() == 0) {
            return null;
        }
        SeosTag tag = readTag();
        byte[] value = readValue();
        SeosTag nestedTag = null;
        // A constructed value is unwrapped only when it holds exactly one object; with two or
        // more, nestedTag stays null and the whole value goes on, and a nested object running past
        // its parent's bytes throws.
        if (tag.constructed() && value.length > 0) {
            SeosInputStream nested = new SeosInputStream(value);
            SeosTag innerTag = nested.readTag();
            byte[] innerValue = nested.readValue();
            if (nested.available() == 0) {
                nestedTag = innerTag;
                value = innerValue;
            }
        }
        // Parsers are tried in the array's order and the first that accepts wins.
        for (Parsable<?> parser : PARSERS) {
            if (parser.canParse(tag, nestedTag, value)) {
                return parser.parse(tag, nestedTag, value);
            }
        }
        throw new SeosException("No parser for tag " + tag.toHexString());
    }

    private SeosTag readTag() {
        int first = next();
        int tag = first;
        // Low five bits all set mean more tag bytes follow while bit 8 is set: FF 4F reads as
        // 0xFF4F.
        if ((first & 0x1F) == 0x1F) {
            int b;
            do {
                b = next();
                tag = (tag << 8) | b;
            } while ((b & 0x80) != 0);
        }
        return new SeosTag(tag);
    }

    private byte[] readValue() {
        int length = next();
        // A long-form length gives its byte count in the low seven bits: 82 01 00 reads as 256.
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | next();
            }
        }
        if (length > available()) {
            throw new SeosException("Value of " + length + " bytes, " + available() + " left");
        }
        byte[] value = Arrays.copyOfRange(buf, pos, pos + length);
        skip(length);
        return value;
    }

    private int next() {
        int b = read();
        if (b < 0) {
            throw new SeosException("Truncated TLV");
        }
        return b;
    }
}
