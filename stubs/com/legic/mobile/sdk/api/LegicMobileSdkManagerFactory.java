// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api;

import android.content.Context;

public final class LegicMobileSdkManagerFactory {
    private static LegicMobileSdkManager instance;

    private LegicMobileSdkManagerFactory() {
    }

    /** One manager per process, as the SDK keeps its state for the whole app. */
    public static synchronized LegicMobileSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new LegicMobileSdkManager();
        }
        return instance;
    }
}
