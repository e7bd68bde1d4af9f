// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.models;

import android.app.Application;
import java.util.UUID;

public class AlConfig {
    private UUID subscriptionKey;
    private Application application;

    public void setSubscriptionKey(UUID subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public UUID getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
