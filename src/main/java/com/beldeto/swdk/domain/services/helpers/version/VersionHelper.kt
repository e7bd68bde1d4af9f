/*
 * Keeps the endpoint version, mobile DB version and client id in a shared in-memory cache that
 * sits on top of the configuration service's stored settings. Getters load a value from settings
 * only while the cached copy is empty, and setters write both the cache and the settings.
 * verifyVersion fills all three from the remote session repository when no version is cached yet.
 */
package com.beldeto.swdk.domain.services.helpers.version

import com.beldeto.swdk.auth.v2.entities.protobuf.HidReaderVersion
import com.beldeto.swdk.domain.entities.configuration.Version
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.ISessionRemoteRepo
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IConfiguration

class VersionHelper {
    companion object {
        /**
         * Lazy, so the service is looked up in ServiceManager on first use rather than when the
         * companion loads.
         */
        private val configService: IConfiguration by lazy {

            ServiceManager.instance.getInstance(IConfiguration::class)
        }
        /**
         * One cache shared by every method; an empty string means the value is not loaded yet.
         */
        private var endpoint: Version = Version()

        suspend fun clearVersion() {
            endpoint.version = ""
            configService.setEndpointVersion("")
        }

        suspend fun getGClientId(): String {
            // If settings also hold an empty value, the result is an empty string and the next
            // call reads settings again.
            return endpoint.gClientId.ifEmpty {
                endpoint.gClientId = configService.getSWDKSetting().gClientId
                endpoint.gClientId
            }
        }

        fun HidReaderVersion.getHidSensorVersion(): String {
            // For example, routerMajor 2 and routerMinor 5 give "2.5".
            return "${this.routerMajor}.${this.routerMinor}"
        }

        suspend fun getMobileDBVersion(): String {
            return endpoint.mobileDbVersion.ifEmpty {
                endpoint.mobileDbVersion =
                    configService.getSWDKSetting().mobileDbVersion
                endpoint.mobileDbVersion
            }
        }

        fun HidReaderVersion.getSamVersion(): String {
            return "${this.samMajor}.${this.samMinor}"
        }

        suspend fun getVersion(): String {
            return endpoint.version.ifEmpty {
                endpoint.version = configService.getSWDKSetting().endpointVersion
                endpoint.version
            }
        }

        suspend fun setGClientId(newGClientId: String) {
            endpoint.gClientId = newGClientId
            configService.setGClientId(newGClientId)
        }

        suspend fun setMobileDBVersion(newMobileDbVersion: String) {
            endpoint.mobileDbVersion = newMobileDbVersion
            configService.setMobileDbVersion(newMobileDbVersion)
        }

        suspend fun setVersion(version: String) {
            endpoint.version = version
            configService.setEndpointVersion(version)
        }

        suspend fun verifyVersion(): String {
            if (endpoint.version.isNotEmpty()) return endpoint.version
            val config = configService.getSWDKSetting()
            // With no server URL there is nowhere to ask, so an empty string is returned and
            // nothing is stored.
            if (config.serverUrl.isEmpty()) return ""
            RemoteRepoManager.getInstance().getInstance<ISessionRemoteRepo>(ISessionRemoteRepo::class)
                .getVersion()?.let {
                    setVersion(it.version)
                    setMobileDBVersion(it.mobileDbVersion)
                    setGClientId(it.gClientId)
                    return it.version
                }
            return ""
        }

    }
}
