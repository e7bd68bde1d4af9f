package com.assaabloy.seos.access;

import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * What an offline script was recorded with: the keyset it authenticated with, the ADF selection
 * it ran in, and the place of its authentication among its commands.
 */
public final class ScriptParameters {
    final SymmetricAuthenticationKeyset keyset;
    final SelectionResult selectionResult;
    final int authenticationIndex;

    public ScriptParameters(SymmetricAuthenticationKeyset keyset, SelectionResult selectionResult,
            int authenticationIndex) {
        this.keyset = keyset;
        this.selectionResult = selectionResult;
        this.authenticationIndex = authenticationIndex;
    }
}
