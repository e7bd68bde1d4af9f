package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.auth.PrivacyKeyset;

/**
 * Selects the global data file, its answer protected by the privacy keys.
 */
final class SelectGdfWithPrivacy extends SelectAdfWithPrivacy {

    SelectGdfWithPrivacy(PrivacyKeyset keyset) {
        super(keyset, 0x00);
    }
}
