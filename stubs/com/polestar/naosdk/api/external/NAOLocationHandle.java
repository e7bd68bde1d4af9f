// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NAOLocationHandle (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

import android.content.Context;

import java.util.ArrayList;

public class NAOLocationHandle {
    public NAOLocationHandle(Context context, Class<?> service, String apiKey, NAOLocationListener listener, NAOSensorsListener sensorsListener) {
    }

    public boolean start() {
        return false;
    }

    public void stop() {
    }

    public void synchronizeData(NAOSyncListener listener, ArrayList<String> siteIds) {
    }
}
