/*
 * Collects reader connection listeners in one static list that every instance of the callback
 * shares, so registering through any instance adds to the same list. CopyOnWriteArrayList lets
 * that list be read while listeners are being added.
 */
package com.selbevia.origo.api.ble;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the engine's reader connection events to the registered listeners.
 */
public class OrigoReaderConnectionCallback {
    static final List<OrigoReaderConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;

    public OrigoReaderConnectionCallback(Context context) {
        this.context = context;
    }

    /**
     * Adding the same listener twice stores it twice.
     */
    public void registerReceiver(OrigoReaderConnectionListener listener) {
        listeners.add(listener);
    }
}
