/*
 * Receives the added-or-updated and the removed Aperio key identifiers of one change.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

public interface AperioUpdateListener {
    void onAperioKeysUpdated(List<AperioKeyIdentifier> addedOrUpdatedKeyIdentifiers, List<AperioKeyIdentifier> removedKeyIdentifiers);
}
