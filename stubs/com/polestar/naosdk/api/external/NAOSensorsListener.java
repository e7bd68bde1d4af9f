// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NAOSensorsListener (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

public interface NAOSensorsListener {
    void requiresCompassCalibration();

    void requiresWifiOn();

    void requiresBLEOn();

    void requiresLocationOn();

    void onBleError(int state);
}
