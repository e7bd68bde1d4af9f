/*
 * Resolves a local repository contract, passed as a Kotlin class, to an implementation object.
 * Every lookup runs through the companion's instance, so installing a subclass with setInstance or
 * setEngine swaps implementations for all callers at once, even those holding another manager. A
 * subclass overrides only the protected factory methods it wants to change and keeps the defaults
 * for the rest. Each default factory builds a new object per call, so this class keeps no
 * repository object between lookups.
 */
package com.beldeto.swdk.domain.repository

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.repository.contracts.IBaseRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.IBaseLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IConfigurationLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialKeyPairLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSettingLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IIdentitySystemLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.ISettingsLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.IWalletSettingLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.authenticate.IAuthenticationLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorLocalRepo
import com.beldeto.swdk.domain.repository.contracts.local.sensor.ISensorProfileLocalRepo
import com.beldeto.swdk.domain.repository.local.ConfigurationLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.CredentialKeyPairLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.CredentialLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.CredentialSettingLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.CredentialSystemLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.IdentitySystemLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.SettingsLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.UserLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.WalletSettingLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.authenticate.AuthenticationLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.sensor.SensorLocalRepoImpl
import com.beldeto.swdk.domain.repository.local.sensor.SensorProfileLocalRepoImpl
import kotlin.reflect.KClass

open class LocalRepoManager : Base(), IBaseRepoManager<IBaseLocalRepo> {

    /**
     * Delegates to the installed instance rather than this object, so the result reflects the
     * latest setInstance call; T is chosen by the caller and is not checked against the contract.
     */
    override fun <T> getInstance(contract: Any): T {
        return instance.doGetInstance(contract)
    }

    /**
     * Maps a local repository contract class to the implementation provided by the current manager.
     * */
    private fun <T> doGetInstance(contract: Any): T {
        // Contracts are compared by equality with KClass objects, so a Java Class such as
        // IUserLocalRepo::class.java matches no branch. Example: IUserLocalRepo::class calls
        // instance.getUserLocalEngine(), which gives a new UserLocalRepoImpl unless a subclass
        // overrides it.
        val engine: Any = when (contract) {
            (IAuthenticationLocalRepo::class) -> instance.getAuthenticationLocalEngine()
            (IUserLocalRepo::class) -> instance.getUserLocalEngine()
            (ISensorProfileLocalRepo::class) -> instance.getSensorProfileLocalEngine()
            (ICredentialSystemLocalRepo::class) -> instance.getCredentialSystemLocalEngine()
            (ISensorLocalRepo::class) -> instance.getSensorLocalEngine()
            (IConfigurationLocalRepo::class) -> instance.getConfigurationLocalEngine()
            (ISettingsLocalRepo::class) -> instance.getSettingsLocalEngine()
            (ICredentialLocalRepo::class) -> instance.getCredentialLocalEngine()
            (ICredentialKeyPairLocalRepo::class) -> instance.getCredentialKeyPairLocalEngine()
            (IIdentitySystemLocalRepo::class) -> instance.getIdentitySystemLocalEngine()
            (IWalletSettingLocalRepo::class) -> instance.getWalletSettingLocalEngine()
            (ICredentialSettingLocalRepo::class) -> instance.getCredentialSettingLocalEngine()
            else -> {
                // Any unmatched contract ends here; a contract that is not a KClass fails this
                // cast with ClassCastException before the message is built, and a null simpleName
                // prints as "null".
                val name = ((contract as KClass<*>).simpleName + " has no implementation" )
                throw Exception(name)
            }
        }

        // The cast is unchecked because T is erased, so a wrong T fails only where the caller uses
        // the result.
        return engine as T
    }

    /**
     * Each protected open factory below is an override point for a subclass installed as instance;
     * the default returns a fresh implementation on every call.
     */
    protected open fun getAuthenticationLocalEngine(): IAuthenticationLocalRepo = AuthenticationLocalRepoImpl()

    protected open fun getUserLocalEngine(): IUserLocalRepo = UserLocalRepoImpl()

    protected open fun getCredentialSystemLocalEngine(): ICredentialSystemLocalRepo = CredentialSystemLocalRepoImpl()

    protected open fun getSensorLocalEngine(): ISensorLocalRepo = SensorLocalRepoImpl()

    protected open fun getConfigurationLocalEngine(): IConfigurationLocalRepo = ConfigurationLocalRepoImpl()

    protected open fun getSettingsLocalEngine(): ISettingsLocalRepo = SettingsLocalRepoImpl()

    protected open fun getCredentialLocalEngine(): ICredentialLocalRepo = CredentialLocalRepoImpl()

    protected open fun getCredentialKeyPairLocalEngine(): ICredentialKeyPairLocalRepo = CredentialKeyPairLocalRepoImpl()

    protected open fun getIdentitySystemLocalEngine(): IIdentitySystemLocalRepo = IdentitySystemLocalRepoImpl()

    protected open fun getWalletSettingLocalEngine(): IWalletSettingLocalRepo = WalletSettingLocalRepoImpl()

    protected open fun getSensorProfileLocalEngine(): ISensorProfileLocalRepo = SensorProfileLocalRepoImpl()

    protected open fun getCredentialSettingLocalEngine(): ICredentialSettingLocalRepo = CredentialSettingLocalRepoImpl()

    companion object {
        // Exposed as a static field to Java callers; it starts as a plain LocalRepoManager and
        // changes through direct assignment or setInstance.
        @JvmField
        var instance = LocalRepoManager()
        fun getInstance() = instance
        // Takes effect on the next lookup; repositories already returned keep their old
        // implementation.
        fun setInstance(manager: LocalRepoManager) { instance = manager }
        // Alias for setInstance with the same effect.
        fun setEngine(engine: LocalRepoManager) = setInstance(engine)
    }
}
