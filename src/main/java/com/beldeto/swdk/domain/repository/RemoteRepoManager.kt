/*
 * Resolves a remote repository contract, given as a Kotlin class, to one of sixteen
 * implementations. Lookups are routed through the companion's instance, which both selects the
 * branch and supplies the factory. Replacing it with a RemoteRepoManager subclass therefore
 * redirects every caller, including code that keeps a reference to an older manager. Subclasses
 * override the protected factories they need and inherit the rest. The defaults construct a new
 * object on each lookup, and nothing here caches or tracks what was handed out.
 */
package com.beldeto.swdk.domain.repository

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.repository.contracts.IBaseRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.IAccessPassRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IAuthenticationRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IBaseRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICardTypeRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialSystemRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceInfoRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceSettingsRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IEventReportRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IIdentitySystemRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorProfileRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorUpdateFirmwareRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.ISessionRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IVersioningRemoteRepo
import com.beldeto.swdk.domain.repository.contracts.remote.IWalletTrackingEventRemoteRepo
import com.beldeto.swdk.domain.repository.remote.AccessPassRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.AuthenticationRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.CardTypeRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.CredentialRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.CredentialSystemRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.DeviceInfoRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.DeviceSettingsRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.EventReportRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.IdentitySystemRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.SensorProfileRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.SensorRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.SensorUpdateFirmwareImplRemoteRepo
import com.beldeto.swdk.domain.repository.remote.SessionRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.UserRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.VersioningRemoteRepoImpl
import com.beldeto.swdk.domain.repository.remote.WalletTrackingEventRepoImpl
import kotlin.reflect.KClass

open class RemoteRepoManager : Base(), IBaseRepoManager<IBaseRemoteRepo> {

    /**
     * Forwards to the companion's instance, not this object, so which manager answers depends on
     * the most recent setInstance or setEngine call.
     */
    override fun <T> getInstance(contract: Any): T {
         return instance.doGetInstance(contract)
    }

    /**
     * Maps a remote repository contract class to the implementation provided by the current manager.
     * */
    private fun <T> doGetInstance(contract: Any): T {
        // Matching uses equals against KClass literals; a Java Class object or an implementation
        // class never matches. Example: IVersioningRemoteRepo::class reaches
        // instance.getVersioningEngine(), which by default returns a new VersioningRemoteRepoImpl.
        val engine: Any = when (contract) {
            (IAuthenticationRemoteRepo::class) -> instance.getAuthenticationEngine()
            (IUserRemoteRepo::class) -> instance.getUserEngine()
            (ISensorProfileRemoteRepo::class) -> instance.getSensorProfileEngine()
            (IEventReportRemoteRepo::class) -> instance.getEventReportEngine()
            (ISessionRemoteRepo::class) -> instance.getSessionEngine()
            (IDeviceInfoRemoteRepo::class) -> instance.getDeviceInfoEngine()
            (IDeviceSettingsRemoteRepo::class) -> instance.getDeviceSettingEngine()
            (ICredentialRemoteRepo::class) -> instance.getCredentialEngine()
            (ICredentialSystemRemoteRepo::class) -> instance.getCredentialSystemEngine()
            (ICardTypeRemoteRepo::class) -> instance.getCardTypeEngine()
            (IIdentitySystemRemoteRepo::class) -> instance.getIdentitySystemRemoteRepo()
            (ISensorRemoteRepo::class) -> instance.getSensorRemoteRepo()
            (IVersioningRemoteRepo::class) -> instance.getVersioningEngine()
            (IAccessPassRemoteRepo::class) -> instance.getAccessPassRemoteRepo()
            (ISensorUpdateFirmwareRemoteRepo::class) -> instance.getSensorUpdateFirmwareRemoteRepo()
            (IWalletTrackingEventRemoteRepo::class) -> instance.getWalletTrackingEventRemoteRepo()
            else -> {
                // Reached for any contract without a branch; the cast assumes a KClass, so any
                // other argument type raises ClassCastException here, while a class with no simple
                // name produces the message "null has no implementation".
                val name = ((contract as KClass<*>).simpleName + " has no implementation" )
                throw Exception(name)
            }
        }

        // Unchecked because T is erased at runtime; if the caller's T does not match the returned
        // implementation, the ClassCastException appears where the caller uses it, not here.
        return engine as T
    }

    /**
     * Each factory from here down is protected and open so a subclass can substitute one
     * repository while keeping the rest; each default call allocates a new implementation object.
     */
    protected open fun getAuthenticationEngine(): IAuthenticationRemoteRepo = AuthenticationRemoteRepoImpl()

    protected open fun getUserEngine(): IUserRemoteRepo = UserRemoteRepoImpl()

    protected open fun getSensorProfileEngine(): ISensorProfileRemoteRepo = SensorProfileRemoteRepoImpl()

    protected open fun getEventReportEngine(): IEventReportRemoteRepo = EventReportRemoteRepoImpl()

    protected open fun getSessionEngine(): ISessionRemoteRepo = SessionRemoteRepoImpl()

    protected open fun getDeviceSettingEngine(): IDeviceSettingsRemoteRepo = DeviceSettingsRemoteRepoImpl()

    protected open fun getDeviceInfoEngine(): IDeviceInfoRemoteRepo = DeviceInfoRemoteRepoImpl()

    protected open fun getCredentialEngine(): ICredentialRemoteRepo = CredentialRemoteRepoImpl()

    protected open fun getCredentialSystemEngine(): ICredentialSystemRemoteRepo = CredentialSystemRemoteRepoImpl()

    protected open fun getCardTypeEngine(): ICardTypeRemoteRepo = CardTypeRemoteRepoImpl()

    protected open fun getIdentitySystemRemoteRepo(): IIdentitySystemRemoteRepo = IdentitySystemRemoteRepoImpl()

    protected open fun getSensorRemoteRepo(): ISensorRemoteRepo = SensorRemoteRepoImpl()

    protected open fun getVersioningEngine(): IVersioningRemoteRepo = VersioningRemoteRepoImpl()

    protected open fun getAccessPassRemoteRepo(): IAccessPassRemoteRepo = AccessPassRemoteRepoImpl()

    protected open fun getSensorUpdateFirmwareRemoteRepo(): ISensorUpdateFirmwareRemoteRepo = SensorUpdateFirmwareImplRemoteRepo()

    protected open fun getWalletTrackingEventRemoteRepo(): IWalletTrackingEventRemoteRepo = WalletTrackingEventRepoImpl()

    companion object {
        // Static field for Java callers; it holds the manager that every lookup uses, starting
        // with a default RemoteRepoManager.
        @JvmField
        var instance = RemoteRepoManager()
        // Returns the installed manager itself, unlike the member getInstance(contract), which
        // returns a repository.
        fun getInstance() = instance
        // Replacing the manager affects later lookups only; repository objects obtained earlier
        // are not swapped.
        fun setInstance(manager: RemoteRepoManager) { instance = manager }
        // Same as setInstance; both names update the one shared field.
        fun setEngine(engine: RemoteRepoManager) = setInstance(engine)
    }
}
