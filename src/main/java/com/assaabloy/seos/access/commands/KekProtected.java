package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * A command whose data is wrapped with key-encryption keys before it is sent.
 */
public interface KekProtected {

    void protect(SymmetricKeyPair symmetricKeyPair);
}
