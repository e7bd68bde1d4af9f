/*
 * Bluetooth implementation of IHardware; its UID comes from the same AndroidUtil card UID lookup
 * that NfcManager uses, read through the stored Application.
 */
package com.beldeto.swdk.auth.v2.internal.hardware.ble

import android.app.Application

import com.beldeto.swdk.auth.v2.internal.hardware.IHardware
import com.beldeto.swdk.auth.v2.internal.util.AndroidUtil

class BleManager(context: Application): IHardware {
    private val mContext: Application = context

    override fun onSystemSettingChanged(enabled: (Boolean) -> Unit) {

    }

    override fun getUid(): ByteArray {
        return AndroidUtil.getCardUid(mContext)
    }


}
