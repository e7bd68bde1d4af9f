package com.mellarel.security.mobileaccess;

/** An AES key of a DESFire application. */
class DesfireKey {
    final int keyNumber;
    final byte[] key;
    final int version;

    DesfireKey(int keyNumber, byte[] key, int version) {
        this.keyNumber = keyNumber;
        this.key = key;
        this.version = version;
    }
}
