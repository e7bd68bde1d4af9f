// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NAOGeofencingListener (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

public interface NAOGeofencingListener {
    void onFireNaoAlert(NaoAlert alert);

    void onError(NAOERRORCODE errorCode, String errorMessage);
}
