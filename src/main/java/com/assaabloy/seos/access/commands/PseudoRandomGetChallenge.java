package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * The challenge request of a pseudo-random authentication: the request carries its option
 * (tag 86, two bytes) beside the empty challenge.
 */
final class PseudoRandomGetChallenge extends GetChallenge {
    private final short option;

    PseudoRandomGetChallenge(SymmetricAuthenticationKeyset keyset, short option, SelectionResult selectionResult) {
        super(keyset);
        this.option = option;
    }

    @Override
    byte[] requestData() {
        return new byte[] {TEMPLATE, 0x06, (byte) CHALLENGE, 0x00, (byte) 0x86, 0x02, (byte) (option >> 8), (byte) option};
    }
}
