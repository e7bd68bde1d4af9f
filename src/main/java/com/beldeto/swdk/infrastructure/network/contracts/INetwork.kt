/*
 * Wraps the connectivity service to report internet availability through one callback.
 * startMonitoring registers a network callback for networks with internet capability and maps
 * onAvailable to true and onLost to false; stopMonitoring unregisters it. The stored callback also
 * marks that monitoring is active, so calls are expected to alternate between start and stop.
 */
package com.beldeto.swdk.infrastructure.network.contracts

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.core.content.ContextCompat

import com.beldeto.swdk.utils.logs.Log

class INetwork(private val context: Application) {

    private val connectivity: ConnectivityManager? by lazy {
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    }

    private var callback: ConnectivityManager.NetworkCallback? = null

    fun startMonitoring(onConnectionChanged: (isOnline: Boolean) -> Unit) {
        // A second start while a callback is stored is ignored, and the new lambda passed to it is
        // never called.
        if (callback != null) {
            return
        }

        try {
            val callbackRequest: NetworkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    Log.d(this@INetwork, "Connected")
                    onConnectionChanged.invoke(true)
                }

                override fun onLost(network: Network) {
                    Log.d(this@INetwork, "Disconnected")
                    onConnectionChanged.invoke(false)
                }
            }

            connectivity?.registerNetworkCallback(callbackRequest, callback!!)
        } catch (e: Exception) {
            Log.e(this, "Failed to start: ${e.message}")
            e.printStackTrace()
            callback = null
            onConnectionChanged.invoke(false)

            return
        }
    }

    fun stopMonitoring() {
        // Unregister previous callback
        if (callback != null) {
            connectivity?.unregisterNetworkCallback(callback!!)
            callback = null
        }
    }
}
