/*
 * Hands out infrastructure adapters from one lazily created singleton. Callers pass a contract
 * interface's KClass to getInstance, which forwards to the singleton's doGetInstance, where a
 * when-expression picks and builds the matching implementation. Most adapters are built anew on
 * each request. The keychain and network adapters can be replaced through their setters, and the
 * network adapter is also cached after its first creation. Some contracts read their Android
 * context from the first extra parameter and the rest from Base.context, so callers must know
 * which form each contract expects.
 */
package com.beldeto.swdk.infrastructure

import android.app.Application

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.infrastructure.app.AppAdapterImpl
import com.beldeto.swdk.infrastructure.app.IAppAdapter
import com.beldeto.swdk.infrastructure.base.IInfraBase
import com.beldeto.swdk.infrastructure.biometric.BioAdapterImpl
import com.beldeto.swdk.infrastructure.biometric.IBioAdapter
import com.beldeto.swdk.infrastructure.clipboard.ClipBoardManagerImpl
import com.beldeto.swdk.infrastructure.clipboard.IClipBoardManager
import com.beldeto.swdk.infrastructure.crypto.CmsAdapterImpl
import com.beldeto.swdk.infrastructure.crypto.ICmsAdapter
import com.beldeto.swdk.infrastructure.device.DeviceAdapterImpl
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.infrastructure.keychain.IKeyChainAdapter
import com.beldeto.swdk.infrastructure.keychain.KeyChainAdapterImpl
import com.beldeto.swdk.infrastructure.location.ILocationAdapter
import com.beldeto.swdk.infrastructure.location.LocationAdapterImpl
import com.beldeto.swdk.infrastructure.motion.IMotionAdapter
import com.beldeto.swdk.infrastructure.motion.MotionAdapterImpl
import com.beldeto.swdk.infrastructure.network.NetworkAdapterImpl
import com.beldeto.swdk.infrastructure.network.contracts.INetworkAdapter
import com.beldeto.swdk.infrastructure.notification.AudioAdapterImpl
import com.beldeto.swdk.infrastructure.notification.IAudioAdapter
import com.beldeto.swdk.infrastructure.notification.INotificationAdapter
import com.beldeto.swdk.infrastructure.notification.NotificationAdapterImpl
import com.beldeto.swdk.infrastructure.webview.IWebViewAdapter
import com.beldeto.swdk.infrastructure.webview.WebViewAdapterImpl

import kotlin.reflect.KClass

/**
 * The private constructor keeps instance the only object, so the two overridable fields below are
 * shared by every caller.
 */
internal class InfraManager private constructor() : Base() {

    /**
     * When set, this is returned for every keychain request; when null, a new keychain adapter is
     * built on each request.
     */
    private var keyChainInstance: IKeyChainAdapter? = null
    /**
     * Caches the network adapter once it is created; setNetworkInstance replaces it, and setting
     * it to null makes the next request build one again.
     */
    private var networkInstance: INetworkAdapter? = null

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create only
         * one manager.
         */
        val instance : InfraManager by lazy { InfraManager() }
    }

    // Maps a contract class to its implementation
    @Suppress("UNCHECKED_CAST")
    private fun <T : IInfraBase> doGetInstance(contract: Any?, vararg params: Any?): T {
        // Matches on the KClass object itself, so contract must be exactly the interface class,
        // e.g. IClipBoardManager::class; an implementation class falls to the else branch and
        // throws with the class name. A contract that is not a KClass at all fails with a
        // ClassCastException while that message is being built.
        return when (contract) {
            // Expects an Application as params[0]; passing no parameter throws
            // ArrayIndexOutOfBoundsException, and passing another type throws ClassCastException.
            IClipBoardManager::class -> {
                ClipBoardManagerImpl(params[0] as Application) as? T
            }

            IWebViewAdapter::class -> {
                WebViewAdapterImpl() as? T
            }

            IBioAdapter::class -> {
                val context = Base.context
                BioAdapterImpl(context) as? T
            }

            IAppAdapter::class -> {
                val appContext = Base.context.applicationContext
                AppAdapterImpl(appContext) as? T
            }

            // params[0] must be a BaseContext, with the same failures as the clipboard branch when
            // it is missing or of the wrong type.
            IDeviceAdapter::class -> {
                @Suppress("CAST_NEVER_SUCCEEDS")
                val context = params[0] as BaseContext
                DeviceAdapterImpl(context) as? T
            }

            IAudioAdapter::class -> {
                val context = Base.context
                AudioAdapterImpl(context) as? T
            }

            IKeyChainAdapter::class -> {
                getKeyChainAdapterInstance(Base.context) as? T
            }

            ILocationAdapter::class -> {
                val context = Base.context
                LocationAdapterImpl(context) as? T
            }

            // params[0] must be an Application even when a cached or injected adapter exists,
            // because this cast runs before the cache is checked.
            INetworkAdapter::class -> {
                @Suppress("CAST_NEVER_SUCCEEDS")
                val appContext = params[0] as Application
                getNetworkAdapterInstance(appContext) as? T
            }

            INotificationAdapter::class -> {
                val context = Base.context
                NotificationAdapterImpl(context) as? T
            }

            ICmsAdapter::class -> {
                CmsAdapterImpl() as? T
            }

            // Needs an Application in params[0], like the clipboard and network branches.
            IMotionAdapter::class -> {
                @Suppress("CAST_NEVER_SUCCEEDS")
                val appContext = params[0] as Application
                MotionAdapterImpl(appContext) as? T
            }

            else -> throw Exception("${(contract as KClass<*>).simpleName} has no implementation")
        }!!
    }

    /**
     * Returns the injected adapter if one was set; otherwise it builds a fresh one from
     * Base.context that is not stored, so each call gets a new object.
     */
    private fun getKeyChainAdapterInstance(context: BaseContext): IKeyChainAdapter {
        return keyChainInstance ?: KeyChainAdapterImpl(Base.context)
    }

    /**
     * Creates the adapter via NetworkAdapterImpl.getInstance only on the first call after
     * construction or after a null reset; later calls return the cached one and ignore appContext.
     */
    private fun getNetworkAdapterInstance(appContext: Application) : INetworkAdapter {
        if (networkInstance == null) {
            networkInstance = NetworkAdapterImpl.getInstance(appContext)
        }
        return networkInstance!!
    }


    /**
     * Entry point for callers. T comes from the call site, e.g.
     * getInstance<IAppAdapter>(IAppAdapter::class), and params are spread unchanged into
     * doGetInstance.
     */
    fun <T : IInfraBase> getInstance(contract: Any, vararg params: Any?): T {
        return instance.doGetInstance(contract, *params)
    }

    /**
     * Affects only later requests; adapters already returned keep working as they were.
     */
    fun setKeyChainInstance(keyChainAdapter: IKeyChainAdapter?) {
        keyChainInstance = keyChainAdapter
    }

    fun setNetworkInstance(networkAdapter: INetworkAdapter?) {
        networkInstance = networkAdapter
    }

}
