/*
 * Answers NFC availability by querying the system NFC service on every call and caching nothing,
 * so results follow hardware and settings changes.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

class QueryingNfcStatus implements NfcStatus {
    private final Context mContext;

    public QueryingNfcStatus(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isNfcCapable() {
        NfcManager nfcManager = (NfcManager) mContext.getSystemService(Context.NFC_SERVICE);
        // Capable means the service exists and has a default adapter; only isNfcCapableAndEnabled
        // checks whether NFC is switched on.
        return nfcManager != null && nfcManager.getDefaultAdapter() != null;
    }

    @Override
    public boolean isNfcCapableAndEnabled() {
        NfcManager nfcManager = (NfcManager) mContext.getSystemService(Context.NFC_SERVICE);
        if (nfcManager == null) {
            return false;
        }
        NfcAdapter adapter = nfcManager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
