/*
 * Resolves service contracts to implementations for the rest of the SDK: callers ask the lazily
 * created singleton for an interface type, usually through the reified get, and doGetInstance
 * matches that KClass against a fixed table. Most contracts get a new object on every call, and a
 * few return a shared instance held by the implementation itself. Four contracts (credential,
 * device settings, session helper and IXamarinDb) can be overridden through setters, and a set
 * override is returned instead of the default. Overrides live in mutable fields on the single
 * manager, so a setter must run before the lookups that should see it.
 */
package com.beldeto.swdk.domain.services

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.services.contracts.IAuthentication
import com.beldeto.swdk.domain.services.contracts.IBase
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.ICardType
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.IContact
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.ICredentialSetting
import com.beldeto.swdk.domain.services.contracts.ICredentialSystem
import com.beldeto.swdk.domain.services.contracts.IDatabase
import com.beldeto.swdk.domain.services.contracts.IDeviceInfo
import com.beldeto.swdk.domain.services.contracts.IDeviceSettings
import com.beldeto.swdk.domain.services.contracts.IEventReporting
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.domain.services.contracts.INotificationService
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.domain.services.contracts.IUser
import com.beldeto.swdk.domain.services.contracts.IVersioning
import com.beldeto.swdk.domain.services.contracts.IWalletSetting
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletApiEvent
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletAppUiEvent
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletBleEvent
import com.beldeto.swdk.domain.services.implementations.AuthenticationImpl
import com.beldeto.swdk.domain.services.implementations.BleAuthenticationImpl
import com.beldeto.swdk.domain.services.implementations.CardTypeImpl
import com.beldeto.swdk.domain.services.implementations.ConfigurationImpl
import com.beldeto.swdk.domain.services.implementations.ContactImpl
import com.beldeto.swdk.domain.services.implementations.CredentialImpl
import com.beldeto.swdk.domain.services.implementations.CredentialSettingImpl
import com.beldeto.swdk.domain.services.implementations.CredentialSystemImpl
import com.beldeto.swdk.domain.services.implementations.DatabaseImpl
import com.beldeto.swdk.domain.services.implementations.DeviceInfoImpl
import com.beldeto.swdk.domain.services.implementations.DeviceSettingsImpl
import com.beldeto.swdk.domain.services.implementations.EventReportingImpl
import com.beldeto.swdk.domain.services.implementations.IdentitySystemImpl
import com.beldeto.swdk.domain.services.implementations.NotificationServiceImpl
import com.beldeto.swdk.domain.services.implementations.SensorImpl
import com.beldeto.swdk.domain.services.implementations.SessionHelperImpl
import com.beldeto.swdk.domain.services.implementations.SessionImpl
import com.beldeto.swdk.domain.services.implementations.UserImpl
import com.beldeto.swdk.domain.services.implementations.VersioningImpl
import com.beldeto.swdk.domain.services.implementations.WalletSettingImpl
import com.beldeto.swdk.domain.services.implementations.XamarinDbImpl
import com.beldeto.swdk.domain.services.implementations.wallet.event.WalletApiEvent
import com.beldeto.swdk.domain.services.implementations.wallet.event.WalletAppUiEvent
import com.beldeto.swdk.domain.services.implementations.wallet.event.WalletBleEvent
import kotlin.reflect.KClass

/**
 * Only the companion can construct it, so every lookup and every override goes through the one
 * lazy instance.
 */
class ServiceManager private constructor() : Base() {
    companion object {
        /**
         * Built on first access; Kotlin's lazy is synchronized by default, so concurrent first
         * calls still yield one manager.
         */
        val instance: ServiceManager by lazy {
            ServiceManager()
        }

        /**
         * Inlined with a reified T, so T::class is passed as the lookup key; for example
         * get<IUser>() matches IUser::class and returns a new UserImpl.
         */
        inline fun <reified T : IBase> get(): T = instance.getInstance(T::class)
    }

    /**
     * Each of these four fields is an override: null means the matching getter builds or fetches
     * the default, and non-null means that object is handed out unchanged.
     */
    private var dbHelperInstance: IXamarinDb? = null
    private var credentialInstance: ICredential? = null
    private var deviceSettingInstance: IDeviceSettings? = null
    private var sessionHelperInstance: ISessionHelper? = null

    // Maps a contract KClass to its implementation
    @Suppress("UNCHECKED_CAST")
    private fun <T : IBase> doGetInstance(contract: Any): T {
        // Matching uses KClass equality, so the key must be the interface class itself, not an
        // implementation class. An unlisted key reaches the else branch and throws with the
        // class's simple name, and a key that is not a KClass fails there with ClassCastException.
        // The final cast to T is unchecked because T is erased, so a mismatch between T and the
        // returned object shows up only at the caller.
        return when (contract) {
            IAuthentication::class -> AuthenticationImpl();
            // This entry and the ISession entry return the instance held by the implementation's
            // own companion rather than a new object.
            IBleAuthentication::class -> BleAuthenticationImpl.instance;
            IConfiguration::class -> ConfigurationImpl();
            IDeviceInfo::class -> DeviceInfoImpl();
            IDeviceSettings::class -> getDeviceSettingInstance();
            ISession::class -> SessionImpl.instance;
            ICredential::class -> getCredentialInstance();
            ICredentialSystem::class -> CredentialSystemImpl();
            IEventReporting::class -> EventReportingImpl()
            IUser::class -> UserImpl()
            ISensor::class -> SensorImpl();
            ICardType::class -> CardTypeImpl();
            IDatabase::class -> DatabaseImpl();
            ISessionHelper::class -> getSessionHelperInstance();
            IIdentitySystem::class -> IdentitySystemImpl();
            IWalletSetting::class -> WalletSettingImpl();
            ICredentialSetting::class -> CredentialSettingImpl();
            INotificationService::class -> NotificationServiceImpl();
            IVersioning::class -> VersioningImpl();
            IContact::class -> ContactImpl();
            // The default database helper is built with the appMode of the shared context at the
            // moment of the call.
            IXamarinDb::class -> getXamarinDbHelperInstance(context.appMode);
            IWalletApiEvent::class -> WalletApiEvent()
            IWalletBleEvent::class -> WalletBleEvent()
            IWalletAppUiEvent::class -> WalletAppUiEvent()
            else -> throw Exception((contract as KClass<*>).simpleName + " has no implementation");
        } as T;
    }

    private fun getCredentialInstance(): ICredential {
        // Without an override, the shared CredentialImpl.instance is returned, whereas the other
        // three getters create a new default on each call.
        return if (credentialInstance == null) {
            CredentialImpl.instance;
        } else {
            credentialInstance as ICredential;
        };
    }

    private fun getDeviceSettingInstance(): IDeviceSettings {
        return if (deviceSettingInstance == null) {
            DeviceSettingsImpl();
        } else {
            deviceSettingInstance as IDeviceSettings;
        };
    }

    private fun getSessionHelperInstance(): ISessionHelper {
        return if (sessionHelperInstance == null) {
            SessionHelperImpl();
        } else {
            sessionHelperInstance as ISessionHelper;
        };
    }

    /**
     * appMode is used only when no override is set.
     */
    private fun getXamarinDbHelperInstance(appMode: AppMode): IXamarinDb {
        return if (dbHelperInstance == null) {
            XamarinDbImpl(appMode);
        } else {
            dbHelperInstance as IXamarinDb;
        };
    }

    fun <T : IBase> getInstance(contract: Any): T {
        // Delegates to the singleton rather than to this; the two are the same object because the
        // constructor is private.
        return instance.doGetInstance<T>(contract);
    }

    /**
     * Takes a non-null value, so this setter can replace the credential override but not clear it,
     * unlike the three setters below, which accept null to restore the default.
     */
    fun setCredentialInstance(credential: ICredential) {
        credentialInstance = credential;
    }

    fun setDeviceSettingInstance(deviceSetting: IDeviceSettings?) {
        deviceSettingInstance = deviceSetting;
    }

    fun setSessionHelperInstance(sessionHelper: ISessionHelper?) {
        sessionHelperInstance = sessionHelper;
    }

    fun setXamarinDbHelperInstance(dbHelper: IXamarinDb?) {
        dbHelperInstance = dbHelper;
    }
}
