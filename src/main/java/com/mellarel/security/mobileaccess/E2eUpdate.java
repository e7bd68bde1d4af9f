/*
 * Holds one end-to-end update as a type tag plus raw bytes, whether plain or already encrypted.
 * String payloads become bytes through the shared UTF-8 charset, and byte arrays are stored as
 * passed.
 */
package com.mellarel.security.mobileaccess;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class E2eUpdate {
    private final E2eUpdateType mUpdateType;
    private final byte[] mData;

    static final Charset ENCRYPTION_STRING_CHARSET = StandardCharsets.UTF_8;

    E2eUpdate(E2eUpdateType updateType, byte[] data) {
        mUpdateType = updateType;
        mData = data;
    }

    E2eUpdate(E2eUpdateType updateType, String data) {
        mUpdateType = updateType;
        mData = data.getBytes(ENCRYPTION_STRING_CHARSET);
    }

    public E2eUpdateType getUpdateType() {
        return mUpdateType;
    }

    public byte[] getData() {
        return mData;
    }

}
