package com.beldeto.swdk.domain.services.implementations

import android.app.Application
import com.beldeto.swdk.base.CoreBuildConfig
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.app.SessionState
import com.beldeto.swdk.domain.entities.ble.adapter.SdkInfo
import com.beldeto.swdk.domain.services.ServiceUtil
import com.beldeto.swdk.domain.services.contracts.session.ISession

internal class SessionImpl : DomainBase(), ISession {

    /**
     * Every new session starts Idle.
     */
    override var sessionState: SessionState = SessionState.Idle

    override fun getInfo(): SdkInfo {
        val buildInfo = SdkInfo()

        // Version string joins swdkVersion, buildSwdkVersion and gitHash with dots, in that order,
        // reading each from its own CoreBuildConfig instance.
        buildInfo.version = "${CoreBuildConfig().swdkVersion}.${
            CoreBuildConfig().buildSwdkVersion
        }.${CoreBuildConfig().gitHash}"

        // OS, model and hardware come from the adapter's cached device info rather than a fresh
        // query.
        val deviceInfo = deviceAdapter.cacheDeviceInfo

        buildInfo.os = deviceInfo.os
        buildInfo.model = deviceInfo.model
        buildInfo.hardware = deviceInfo.hardware

        return buildInfo
    }

    override suspend fun initDatabase(appContext: Application) {
        // The application context is stored before tryInitDatabase runs.
        setApplicationContext(appContext)
        tryInitDatabase()
    }

    /**
     * Initializes the foreground service.
     */
    override fun initForegroundService(title: String, description: String, stopTitle: String, appKillMessage: String) {
        ServiceUtil.initForegroundService(title, description, stopTitle, appKillMessage)
    }

    override suspend fun initialize(
        appContext: Application,
        credentialManagerServiceUrl: String,
        applicationUUID: String,
        sdkUUID: String,
        forceValidateServer: Boolean,
    ) {
        doInitialize(appContext, credentialManagerServiceUrl, applicationUUID, sdkUUID, forceValidateServer)
    }

}
