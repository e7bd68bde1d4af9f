// Stand-in for the JustIN mobile SDK's BLE entry point (com.oblevex.justinmobile.sdk.ble): the SDK
// is proprietary, and the lock it talks to is a device. Unlocking needs Bluetooth switched on; the
// stand-in lock in range then asks for the digital key and opens for it. Answers come later on the
// main looper, as the SDK's do.
package com.oblevex.justinmobile.sdk.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult

interface IJustinBleDigitalKeyRetriever {
    fun retrieve(digitalKeyRetrieveParams: DigitalKeyRetrieveParams): DigitalKey
}

interface IJustinBleResultAndDiscoverCallbacks {
    fun onDeviceFound()
    fun onFailure(justinException: JustinException)
    fun onSuccess(justinResult: JustinResult)
}

class JustinBle private constructor(private val context: Context) {

    fun startUnlocking(
        retriever: IJustinBleDigitalKeyRetriever,
        callbacks: IJustinBleResultAndDiscoverCallbacks,
        params: UnlockingParams
    ) {
        val main = Handler(Looper.getMainLooper())
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        if (adapter == null || !adapter.isEnabled) {
            main.post { callbacks.onFailure(JustinException(BLUETOOTH_OFF)) }
            return
        }
        main.post {
            callbacks.onDeviceFound()
            val key = retriever.retrieve(DigitalKeyRetrieveParams(LOCK_ADDRESS, params.technologyVersion))
            callbacks.onSuccess(JustinResult(OpResult.OPENED, listOf("opened ${key.data.size}-byte key at $LOCK_ADDRESS")))
        }
    }

    companion object {
        private const val BLUETOOTH_OFF = 403
        private const val LOCK_ADDRESS = "00:11:22:33:44:55"

        @JvmStatic
        fun getInstance(context: Context): JustinBle = JustinBle(context.applicationContext ?: context)
    }
}

/** The BLE link to one lock; no radio here, so nothing connects. */
open class JustinBleService {
    open fun connect(address: String): Boolean = false
    open fun disconnect() {}
    open fun close() {}
}
