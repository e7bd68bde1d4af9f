/*
 * A value type wrapping a DESFire application id so it can serve as a map or set key.
 */
package com.mellarel.security.mobileaccess;

import java.util.Arrays;

/** A three-byte DESFire application id. */
class DesfireAppId {
    private final byte[] mId;

    DesfireAppId(byte[] id) {
        mId = id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares array contents, not references, which matches hashCode.
        return o instanceof DesfireAppId && Arrays.equals(mId, ((DesfireAppId) o).mId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mId);
    }
}
