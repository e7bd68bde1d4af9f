package com.selbevia.origo.analytics.probe

import android.content.Context
import android.net.ConnectivityManager

/** On while the device has a connected network. */
class ContextChecker(private val context: Context) : Toggleable {
    override fun isOn(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
