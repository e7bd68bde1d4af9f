package com.dallanex.dormakabaSDK

import android.app.Application
import android.content.Context
import com.dallanex.dormakabaSDK.api.model.KSOfflineInitializationConfig
import com.dallanex.dormakabaSDK.interactors.KSOfflineInteractor
import com.dallanex.dormakabaSDK.interactors.KSOfflineInteractorImp
import com.dallanex.dormakabaSDK.logger.OFSLogger
import com.dallanex.dormakabaSDK.repository.interactor.CommonUseCaseImpl
import com.dallanex.dormakabaSDK.utility.KSOfflineAppPreference
import com.dallanex.dormakabaSDK.utility.Utils

/**
 * Entry point of the offline lock SDK: init stores the user's Dormakaba configuration and starts
 * the LEGIC SDK, its registration, and the sync of the user's key.
 */
object OfflineLockManager {
    private const val TAG = "OfflineLockManager"

    @JvmField
    var applicationContext: Context? = null

    private val ofsInteractor: KSOfflineInteractor by lazy { KSOfflineInteractorImp() }
    private val dormakabaInteractor by lazy { CommonUseCaseImpl() }

    fun getApplicationContext(): Context? = applicationContext

    /**
     * Without a Dormakaba token one is asked of the backend first, which then starts the
     * registration; with one the registration starts at once (a registered SDK only syncs).
     */
    fun init(application: Application, config: KSOfflineInitializationConfig) {
        applicationContext = application
        KSOfflineAppPreference.saveUniqueUserId(config.dormakabaUniqueUserId)
        KSOfflineAppPreference.saveToken(config.dormakabaToken ?: "")
        KSOfflineAppPreference.saveSecurityToken(config.securityToken)
        KSOfflineAppPreference.saveKeyId(config.keyId ?: "")
        KSOfflineAppPreference.saveUniqueAppId(config.appId)
        KSOfflineAppPreference.saveTechUser(config.appUser)
        KSOfflineAppPreference.saveTechUserPass(config.appUserPassword)
        OFSLogger.i(TAG, "init : app id ${config.appId}, enterprise type ${config.enterpriseType}")
        DormakabaRegistration.init()
        if (config.dormakabaToken.isNullOrEmpty()) {
            Utils.createUserToken()
        } else {
            DormakabaRegistration.startRegistrationProcess()
        }
    }

    fun fetchOFSInteractor(): KSOfflineInteractor = ofsInteractor

    internal fun fetchDormakabaInteractor(): CommonUseCaseImpl = dormakabaInteractor
}
