/*
 * Public callback that receives the added or updated site keys and the removed ones.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

public interface E2eEncryptionListener {
    void onSiteE2eKeyReceived(List<String> addedOrUpdatedSiteE2eKeys, List<String> removedSiteE2eKeys);
}
