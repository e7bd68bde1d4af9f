/*
 * Process-wide singleton that switches the app's host card emulation service on and off, publishes
 * its AIDs, and watches the system NFC switch. initialize must run before get, which otherwise
 * throws, and later initialize calls keep the first Application. enableHce changes the HceService
 * component state and removes its AIDs when disabling, registerAids publishes AIDs under the other
 * category, and registerNfcAdapterChanged forwards adapter on/off broadcasts to the callback set
 * through onSystemSettingChanged.
 */
package com.beldeto.swdk.auth.v2.internal.hardware.nfc

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation

import com.beldeto.swdk.auth.v2.internal.desfire.HceService
import com.beldeto.swdk.auth.v2.internal.hardware.IHardware
import com.beldeto.swdk.auth.v2.internal.util.AndroidUtil
import com.beldeto.swdk.utils.logs.Log

class NfcManager private constructor(val context: Application): IHardware {

    /**
     * No-op by default, so broadcasts before a callback is set are ignored; only the latest
     * callback is kept.
     */
    private var onSettingChanged: (Boolean) -> Unit = {}

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
                // A missing extra counts as STATE_OFF, so the callback gets false; transitional
                // states are only logged.
                val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
                when (state) {
                    NfcAdapter.STATE_ON -> onSettingChanged(true)
                    NfcAdapter.STATE_OFF -> onSettingChanged(false)
                    NfcAdapter.STATE_TURNING_ON -> Log.d("NfcAdapter", "STATE_TURNING_ON")
                    NfcAdapter.STATE_TURNING_OFF -> Log.d("NfcAdapter", "STATE_TURNING_OFF")
                }
            }
        }
    }

    fun enableHce(enabled: Boolean): Boolean {
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, HceService::class.java),
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        if (!enabled) {
            val cardEmuName = ComponentName(context, HceService::class.java)
            // With no NFC adapter this returns false right after the component was disabled,
            // without removing AIDs.
            val nfcAdapter = NfcAdapter.getDefaultAdapter(context) ?: return false
            CardEmulation.getInstance(nfcAdapter).removeAidsForService(cardEmuName, HCE_CATEGORY)
        }
        // Reads the state back, so enableHce(true) returns true only if the package manager now
        // reports ENABLED.
        return isHceEnabled()
    }

    fun registerAids(ids: List<String>): Boolean {
        Log.v(this, "register aids = $ids")
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context) ?: return false
        val cardEmuName = ComponentName(context, HceService::class.java)
        CardEmulation.getInstance(nfcAdapter).registerAidsForService(cardEmuName, HCE_CATEGORY, ids)
        // True here only means an adapter was found; the registration call's own result is not
        // passed on.
        return true
    }


    fun isHceEnabled(): Boolean {
        val componentChecker = ComponentName(context, HceService::class.java)
        val componentSetting = context.packageManager.getComponentEnabledSetting(componentChecker)
        // A component left in its manifest default state reports false, since only an explicit
        // ENABLED setting matches.
        return componentSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

    fun isNfcEnabled(): Boolean {
        return NfcAdapter.getDefaultAdapter(context)?.run {
            // Any exception from isEnabled becomes false, as does a missing adapter.
            kotlin.runCatching { isEnabled }.getOrDefault(false)
        } ?: false
    }

    override fun onSystemSettingChanged(enabled: (Boolean) -> Unit) {
        onSettingChanged = enabled
    }

    override fun getUid(): ByteArray {
        return AndroidUtil.getCardUid(context)
    }

    companion object {
        private var instance: NfcManager? = null

        val get: NfcManager
            get() = instance ?: throw IllegalStateException("NfcManager does not initialized")

        internal fun initialize(context: Application) {
            if (null == instance) {
                instance = NfcManager(context)
            }
        }

        private const val HCE_CATEGORY = CardEmulation.CATEGORY_OTHER
    }

    internal fun registerNfcAdapterChanged(enabled: Boolean) {
        // Devices without NFC skip both registering and unregistering.
        if (NfcAdapter.getDefaultAdapter(context) == null) {
            return
        }
        if (enabled) {
            val intentFilter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
            context.registerReceiver(mReceiver, intentFilter)
        } else {
            // Call with false only after a matching true, since unregistering a receiver that is
            // not registered throws IllegalArgumentException.
            context.unregisterReceiver(mReceiver)
        }
    }
}
