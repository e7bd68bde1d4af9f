/*
 * Callbacks for an HCE session: opened, closed with an int reason, and info events.
 */
package com.selbevia.origo.api.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

public interface OrigoHceConnectionListener {
    void onHceSessionOpened();

    void onHceSessionClosed(int reason);

    void onHceSessionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType);
}
