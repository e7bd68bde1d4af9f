/*
 * Receives the scanning flag together with the current MobileAccessState collection.
 */
package com.mellarel.security.mobileaccess;

import java.util.Collection;

public interface SdkStateListener {
    void onStateChanged(boolean isScanning, Collection<MobileAccessState> states);
}
