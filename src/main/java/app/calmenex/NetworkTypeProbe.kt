/*
 * Maps each network the ConnectivityManager reports to a small code: 1 for mobile, 2 for Wi-Fi, 3
 * for VPN, 4 for Ethernet, and 0 for other or missing info. hasNetworkType tests that list for one
 * code. A null context gives an empty list. Any throwable raised while querying is swallowed, and
 * the codes collected so far are returned.
 */
package app.calmenex

import android.content.Context
import android.net.ConnectivityManager

object NetworkTypeProbe {
    fun getNetworkTypes(context: Context?): List<Int> {
        val types = mutableListOf<Int>()
        val ctx = context ?: return types
        val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        try {
            val networks = manager.allNetworks
            if (networks.isEmpty()) return types
            networks.forEach { network ->
                val info = manager.getNetworkInfo(network)
                val type = info?.type
                types.add(
                    when (type) {
                        android.net.ConnectivityManager.TYPE_MOBILE -> 1
                        android.net.ConnectivityManager.TYPE_WIFI -> 2
                        android.net.ConnectivityManager.TYPE_VPN -> 3
                        android.net.ConnectivityManager.TYPE_ETHERNET -> 4
                        else -> 0
                    }
                )
            }
        } catch (e: Throwable) {
        }
        return types
    }

    fun hasNetworkType(context: Context?, type: Int): Boolean =
        getNetworkTypes(context).contains(type)
}
