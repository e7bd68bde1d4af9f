package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.domain.Oid;

/**
 * The administrative (extended) selection of an ADF with privacy, which also reaches ADFs
 * that are not enabled for ordinary selection.
 */
final class AdminSelectAdfWithPrivacy extends SelectAdfWithPrivacy {
    private static final int ADMINISTRATIVE = 0x01;

    AdminSelectAdfWithPrivacy(PrivacyKeyset keyset, Oid oid, Oid... oids) {
        super(keyset, ADMINISTRATIVE, prepend(oid, oids));
    }
}
