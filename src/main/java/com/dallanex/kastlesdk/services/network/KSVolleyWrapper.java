package com.dallanex.kastlesdk.services.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley request queue of the SDK.
 */
public class KSVolleyWrapper {

    private static KSVolleyWrapper sInstance;

    private final RequestQueue mRequestQueue;

    private KSVolleyWrapper(Context context) {
        // Built from its parts: Volley.newRequestQueue also names the Apache HTTP client, which
        // newer Android versions no longer ship.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized KSVolleyWrapper getKSVolleySingletonInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KSVolleyWrapper(context);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
