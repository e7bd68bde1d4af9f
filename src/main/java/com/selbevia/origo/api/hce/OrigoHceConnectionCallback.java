/*
 * Keeps HCE connection listeners in one static list that every instance shares, so registering
 * through any instance reaches the same list. A listener added twice is held twice.
 */
package com.selbevia.origo.api.hce;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the engine's HCE session events to the registered listeners.
 */
public class OrigoHceConnectionCallback {
    static final List<OrigoHceConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;

    public OrigoHceConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(OrigoHceConnectionListener listener) {
        listeners.add(listener);
    }
}
