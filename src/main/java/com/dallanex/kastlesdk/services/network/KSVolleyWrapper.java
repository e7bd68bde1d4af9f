package com.dallanex.kastlesdk.services.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the SDK.
 */
public class KSVolleyWrapper {

    private static KSVolleyWrapper sInstance;

    private final RequestQueue mRequestQueue;

    private KSVolleyWrapper(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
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
