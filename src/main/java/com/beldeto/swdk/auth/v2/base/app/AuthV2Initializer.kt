/*
 * Runs once at app startup through androidx.startup. Given an Application context, it stores that
 * context on a new AuthV2Base, initializes NfcManager, and turns on its adapter-change
 * registration.
 */
package com.beldeto.swdk.auth.v2.base.app

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.internal.hardware.nfc.NfcManager

class AuthV2Initializer : Initializer<Int> {
    override fun create(context: Context): Int {
        // Any other kind of context skips all setup, but create still returns 0.
        if (context is Application) {
            val authBase = AuthV2Base()
            authBase.applicationContext = context

            NfcManager.initialize(context)
            NfcManager.get.registerNfcAdapterChanged(true)
        }

        return 0
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
