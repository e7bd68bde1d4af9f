// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.actions;

import com.allegion.accesssdk.models.AlConfig;

public final class AlSdkConfiguration {
    private static AlConfig config;

    private AlSdkConfiguration() {
    }

    public static void setConfig(AlConfig alConfig) {
        config = alConfig;
    }

    static AlConfig getConfig() {
        return config;
    }

    /** Answers on the main thread, as the SDK does. */
    static void post(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }
}
