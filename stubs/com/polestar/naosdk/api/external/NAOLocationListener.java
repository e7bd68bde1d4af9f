// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NAOLocationListener (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

import android.location.Location;

public interface NAOLocationListener {
    void onLocationChanged(Location location);

    void onLocationStatusChanged(TNAOFIXSTATUS status);

    void onEnterSite(String siteId);

    void onExitSite(String siteId);

    void onError(NAOERRORCODE errorCode, String errorMessage);
}
