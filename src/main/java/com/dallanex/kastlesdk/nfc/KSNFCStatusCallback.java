/*
 * Receives an NFC-enabled flag together with a KSError in one call.
 */
package com.dallanex.kastlesdk.nfc;

import com.dallanex.kastlesdk.services.api.model.KSError;

public interface KSNFCStatusCallback {
    void onNFCStatus(boolean isNFCEnabled, KSError error);
}
