package com.beldeto.swdk.domain.base

import com.beldeto.swdk.auth.v2.contracts.ble.IBeaconService
import com.beldeto.swdk.auth.v2.service.ble.BeaconService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialKeyPairLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IAuthenticationRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICardTypeRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialSystemRemoteRepo
import com.beldeto.swdk.domain.services.contracts.IAuthentication
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.ICardType
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.ICredentialSetting
import com.beldeto.swdk.domain.services.contracts.ICredentialSystem
import com.beldeto.swdk.domain.services.helpers.credential.CredentialHelper
import com.beldeto.swdk.infrastructure.biometric.IBioAdapter
import com.beldeto.swdk.infrastructure.clipboard.IClipBoardManager
import com.beldeto.swdk.infrastructure.crypto.ICmsAdapter
import com.beldeto.swdk.serverapi.contracts.IConfigService

/**
 * Keeps the IDE quiet about members that no subclass reads.
 */
@Suppress("Unused")
abstract class DomainBase : Base() {
    // region Infrastructure Layer
    protected val clipBoardManager: IClipBoardManager by lazy {
        // The application context is passed so the cached adapter, which lives as long as this
        // object, does not keep a shorter-lived context alive.
        infraAdapter(IClipBoardManager::class, context = context.applicationContext) as IClipBoardManager
    }
    protected val credentialHelper: CredentialHelper by lazy { CredentialHelper() }
    protected val bioAdapter: IBioAdapter by lazy {
        infraAdapter(IBioAdapter::class) as IBioAdapter
    }
    protected val cmsAdapter: ICmsAdapter by lazy {
        infraAdapter(ICmsAdapter::class) as ICmsAdapter
    }
    // endregion

    // region Server API Layer
    protected val configServerApiSvc: IConfigService by lazy {
        serverApiService(IConfigService::class) as IConfigService
    }
    // endregion

    // region Domain Services Layer
    protected val authenticationSvc: IAuthentication by lazy {
        service(IAuthentication::class) as IAuthentication
    }

    /**
     * Public, unlike most members here, so code outside subclasses can reach it.
     */
    val bleAuthenticationSvc: IBleAuthentication by lazy {
        service(IBleAuthentication::class) as IBleAuthentication
    }

    /**
     * Unlike the other services, this one comes from the shared BeaconService singleton, so every
     * instance sees the same object.
     */
    protected val beaconService: IBeaconService by lazy {
        BeaconService.instance.service
    }

    val credentialSystemSvc: ICredentialSystem by lazy {
        service(ICredentialSystem::class) as ICredentialSystem
    }
    protected val cardTypeSvc: ICardType by lazy {
            service(ICardType::class) as ICardType
    }

    val configurationSvc: IConfiguration by lazy {
        service(IConfiguration::class) as IConfiguration
    }

    protected val credentialSettingSvs: ICredentialSetting by lazy {
        service(ICredentialSetting::class) as ICredentialSetting
    }

    val credentialSvc: ICredential by lazy {
        service(ICredential::class) as ICredential
    }
    //endregion

    // region Repositories Layer
    // remote
    protected val authenticationRemoteRepo: IAuthenticationRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IAuthenticationRemoteRepo::class) as IAuthenticationRemoteRepo
    }
    protected val credentialRemoteRepo: ICredentialRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ICredentialRemoteRepo::class) as ICredentialRemoteRepo
    }
    protected val cardTypeRemoteRepo: ICardTypeRemoteRepo by lazy {
            RemoteRepoManager.instance.getInstance(ICardTypeRemoteRepo::class) as ICardTypeRemoteRepo
    }
    protected val credentialSystemRemoteRepo: ICredentialSystemRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(ICredentialSystemRemoteRepo::class) as ICredentialSystemRemoteRepo
    }

    // local
    protected val credentialSystemLocalRepo: ICredentialSystemLocalRepo by lazy {
        LocalRepoManager.instance.getInstance(ICredentialSystemLocalRepo::class) as ICredentialSystemLocalRepo
    }
    protected val credentialKeyPairLocalRepo: ICredentialKeyPairLocalRepo by lazy {
        LocalRepoManager.instance.getInstance(ICredentialKeyPairLocalRepo::class) as ICredentialKeyPairLocalRepo
    }
    // endregion

    companion object {
        /**
         * Builds a ServiceBuilder and hands the receiver lambda to it for configuration.
         */
        fun create(block: ServiceBuilder<IComponent>.() -> Unit) = ServiceBuilder<IComponent>(block)
    }

}
