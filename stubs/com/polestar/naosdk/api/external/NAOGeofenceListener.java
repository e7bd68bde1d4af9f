// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NAOGeofenceListener (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

public interface NAOGeofenceListener extends NAOGeofencingListener {
    void onEnterGeofence(int id, String info);

    void onExitGeofence(int id, String info);
}
