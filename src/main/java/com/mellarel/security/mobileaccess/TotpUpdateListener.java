/*
 * Receives each batch of refreshed one-time codes and the ids of removed ones.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

public interface TotpUpdateListener {
    void onTotpCodesUpdated(List<TotpCode> addedOrUpdatedTotpCodes, List<String> removedTotpCodeIds);
}
