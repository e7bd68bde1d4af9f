package com.mellarel.security.mobileaccess;

/**
 * Represents the DESFire access rights for a file or application.
 * <p>
 * Each access type holds either the number of the key that grants access,
 * or one of the special values FREE_ACCESS and DENIED_ACCESS.
 * <p>
 * FREE access needs no authentication, and DENIED access is never granted.
 */
class DesfireAccessRights {
    static final int FREE_ACCESS = 0x0E;
    static final int DENIED_ACCESS = 0x0F;

    private final int mRead;
    private final int mWrite;
    private final int mReadWrite;
    private final int mChange;

    /**
     * Values are stored as given, with no range check.
     */
    DesfireAccessRights(int read,
                        int write,
                        int readWrite,
                        int change) {
        mRead = read;
        mWrite = write;
        mReadWrite = readWrite;
        mChange = change;
    }

    /**
     * Interpret an access right against an auth state
     * @param accessRight  One of the access right values
     * @param authState    The current auth state (can be null)
     * @return             True if we can proceed, False if we can't proceed
     */
    private boolean canAccess(int accessRight, DesfireAuthState authState) {
        // FREE grants access even with a null auth state. Otherwise the authenticated key number
        // must match, and DENIED never matches, even when authKeyNum equals 0x0F.
        return accessRight == FREE_ACCESS
            || (accessRight != DENIED_ACCESS
                && authState != null
                && authState.getAuthKeyNum() == accessRight);
    }

    int getRead() {
        return mRead;
    }

    int getWrite() {
        return mWrite;
    }

    int getReadWrite() {
        return mReadWrite;
    }

    int getChange() {
        return mChange;
    }

    boolean canRead(DesfireAuthState authState) {
        return canAccess(mRead, authState);
    }

    boolean canWrite(DesfireAuthState authState) {
        return canAccess(mWrite, authState);
    }

    boolean canReadWrite(DesfireAuthState authState) {
        return canAccess(mReadWrite, authState);
    }

    boolean canChange(DesfireAuthState authState) {
        return canAccess(mChange, authState);
    }

    /**
     * Only the given key can read. Write, read-write and change are always denied.
     */
    static DesfireAccessRights readOnly(int keyNum) {
        return new DesfireAccessRights(keyNum, DENIED_ACCESS, DENIED_ACCESS, DENIED_ACCESS);
    }
}
