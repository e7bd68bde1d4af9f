// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NAOGeofencingHandle (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

import android.content.Context;

public class NAOGeofencingHandle {
    public NAOGeofencingHandle(Context context, Class<?> service, String apiKey, NAOGeofencingListener listener, NAOSensorsListener sensorsListener) {
    }

    public boolean start() {
        return false;
    }

    public void stop() {
    }
}
