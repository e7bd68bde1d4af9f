/*
 * Exposes a cached online flag backed by an INetwork monitor. initialize starts monitoring, each
 * connectivity callback overwrites isOnline, dispose stops monitoring, and isConnected returns the
 * last value seen.
 */
package com.beldeto.swdk.infrastructure.network

import android.app.Application

import com.beldeto.swdk.infrastructure.network.contracts.INetwork
import com.beldeto.swdk.infrastructure.network.contracts.INetworkAdapter
import com.beldeto.swdk.utils.logs.Log

class NetworkAdapterImpl(val context: Application): INetworkAdapter {
    companion object {
        private var instance: NetworkAdapterImpl? = null

        /**
         * Later calls ignore their context argument and return the instance stored by the first
         * call.
         */
        fun getInstance(context: Application): NetworkAdapterImpl {
            return instance ?: NetworkAdapterImpl(context).also {
                instance = it
            }
        }
    }

    private val network: INetwork by lazy {
        INetwork(context)
    }

    /**
     * Stays false until initialize has run and a callback has reported availability.
     */
    private var isOnline: Boolean = false

    override fun initialize() {
        network.startMonitoring { isOnline ->
            this.isOnline = isOnline
        }
    }

    override fun dispose() {
        return network.stopMonitoring()
    }

    override fun isConnected(): Boolean {
        Log.d(this, "isConnected = $isOnline")
        Log.v(this, "context: INetwork: $network, Adapter: $this]")

        return isOnline
    }
}
