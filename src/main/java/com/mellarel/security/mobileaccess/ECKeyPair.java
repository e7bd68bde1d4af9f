/*
 * Pairs an elliptic-curve public key with its private key, both as Bouncy Castle key interfaces,
 * and exposes each through a getter.
 */
package com.mellarel.security.mobileaccess;

import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;

class ECKeyPair {
    private final ECPublicKey mPublicKey;
    private final ECPrivateKey mPrivateKey;

    ECKeyPair(ECPublicKey publicKey, ECPrivateKey privateKey) {
        mPublicKey = publicKey;
        mPrivateKey = privateKey;
    }

    ECPublicKey getPublicKey() {
        return mPublicKey;
    }

    ECPrivateKey getPrivateKey() {
        return mPrivateKey;
    }
}
