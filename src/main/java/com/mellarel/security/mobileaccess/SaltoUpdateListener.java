/*
 * Receives the two identifier lists that each SaltoService.KeyUpdate carries.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

public interface SaltoUpdateListener {
    void onSaltoKeysUpdated(List<SaltoKeyIdentifier> addedOrUpdatedSaltoKeyIdentifiers, List<SaltoKeyIdentifier> removedSaltoKeyIdentifiers);
}
