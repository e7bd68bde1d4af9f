/*
 * Adapts device operations to a platform core service, forwarding keychain updates, lock checks,
 * file picking, settings and sharing straight to it. Construction picks an extension, the caller's
 * or BaseDeviceServiceExtend, and hands it to the core, so init must finish before any delegating
 * call. Device information comes from the core's test or real path depending on the app mode, and
 * a companion field keeps the first result for reuse.
 */
package com.beldeto.swdk.infrastructure.device

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceServiceCore
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceServiceExtend

/**
 * Class implementation of IDeviceAdapter
 * @property baseContext BaseContext
 */
class DeviceAdapterImpl @JvmOverloads constructor(
    private val baseContext: BaseContext,
    extend: IDeviceServiceExtend? = null
) : IDeviceAdapter {

    private val deviceServiceCore: IDeviceServiceCore
    private var extend: IDeviceServiceExtend

    init {
        // A null extend falls back to BaseDeviceServiceExtend; this must be assigned before the
        // next line because the core is built with this.extend.
        this.extend = extend ?: BaseDeviceServiceExtend()
        this.deviceServiceCore = IDeviceServiceCore(baseContext, this.extend)
    }

    /**
     * Update keychain key
     */
    override fun doUpdateKeyChainKey() {
        deviceServiceCore.doUpdateKeyChainKey()
    }


    /**
     * Get cache device info
     * Building for optimize speed of app
     */
    override fun getCacheDeviceInfo(): HardwareInfo {
        // The cache sits in the companion object, so every adapter instance shares it; whichever
        // instance calls first fills it, and later calls return that value even under another
        // context or mode.
        if (mDeviceInfo == null) {
            mDeviceInfo = getDeviceInfo()
        }
        return mDeviceInfo!!
    }


    /**
     * Get device info
     */
    override fun getDeviceInfo(): HardwareInfo {
        // In Testing mode the core's test device information replaces the real hardware reading.
        if (baseContext.appMode == AppMode.Testing) {
            return deviceServiceCore.doGetTestDeviceInformation()
        }
        return this.deviceServiceCore.doGetDeviceInformation()
    }

    /**
     * Check if device is locked
     */
    override suspend fun isDeviceLocked(): Boolean {
        return deviceServiceCore.isDeviceLocked()
    }

    override fun isSimulator(): Boolean {
        // Reads the cached info, so the answer stays fixed after the first fill.
        return getCacheDeviceInfo().platform == TargetPlatform.Simulator
    }

    override suspend fun openFilePicker(type: String): Pair<String, ByteArray>? {
        return deviceServiceCore.openFilePicker(type)
    }

    override suspend fun openSettingPage() {
        deviceServiceCore.openSettingPage()
    }

    override suspend fun shareFile(path: String, title: String) {
        deviceServiceCore.shareFile(path, title)
    }

    companion object {
        private var mDeviceInfo: HardwareInfo? = null
    }
}
