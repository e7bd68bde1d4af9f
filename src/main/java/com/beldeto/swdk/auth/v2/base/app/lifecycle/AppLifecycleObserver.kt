/*
 * Turns NfcManager's adapter-change registration on at ON_RESUME and off at ON_PAUSE, and only
 * logs every other lifecycle event under one tag. Being a singleton object with no fields, it
 * holds no state of its own, so the same instance serves every lifecycle owner it is added to.
 */
package com.beldeto.swdk.auth.v2.base.app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.beldeto.swdk.auth.v2.internal.hardware.nfc.NfcManager
import com.beldeto.swdk.utils.logs.Log

object AppLifecycleObserver : LifecycleEventObserver {
    private const val TAG = "AppLifecycleObserver"

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                Log.d(TAG, "ON_CREATE")
            }

            Lifecycle.Event.ON_START -> {
                Log.d(TAG, "ON_START")
            }

            Lifecycle.Event.ON_RESUME -> {
                // This pairs with ON_PAUSE below, so registration stays active only while the
                // owner is resumed.
                NfcManager.get.registerNfcAdapterChanged(true)
            }

            Lifecycle.Event.ON_PAUSE -> {
                NfcManager.get.registerNfcAdapterChanged(false)
            }

            Lifecycle.Event.ON_STOP -> {
                Log.d(TAG, "ON_STOP")
            }

            Lifecycle.Event.ON_DESTROY -> {
                Log.d(TAG, "ON_DESTROY")
            }

            // This branch is listed so that the when covers every Lifecycle.Event value.
            Lifecycle.Event.ON_ANY -> {
                Log.d(TAG, "ON_ANY")
            }
        }

    }

}
