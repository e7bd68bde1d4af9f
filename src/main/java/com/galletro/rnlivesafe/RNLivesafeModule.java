/*
 * Declares a React Native bridge module named RNLivesafe. Its init method receives authToken,
 * encKey, an endpoint and a promise.
 */
package com.galletro.rnlivesafe;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNLivesafeModule extends ReactContextBaseJavaModule {
    public RNLivesafeModule(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        // JavaScript code finds the module by this name.
        return "RNLivesafe";
    }
    @ReactMethod
    public void init(final String authToken, final String encKey, final String endpoint, Promise promise) {
    }
}
