/*
 * Maps tags to the values read from TLV data, keeping the order they were read in.
 */
package com.assaabloy.seos.access.internal.frame;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a response's data objects, by tag.
 */
public final class TlvRecord {
    private final Map<Integer, byte[]> values = new LinkedHashMap<>();

    /**
     * The first value seen for a tag is kept; a later or nested repeat is dropped.
     */
    void put(int tag, byte[] value) {
        values.putIfAbsent(tag, value);
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public byte[] get(int tag) {
        return values.get(tag);
    }
}
