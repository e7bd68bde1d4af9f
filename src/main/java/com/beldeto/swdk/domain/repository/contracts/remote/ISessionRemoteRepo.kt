/*
 * Declares remote session configuration calls that read the server version and fetch portal
 * settings for a given server URL, both nullable.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.PortalSettings
import com.beldeto.swdk.domain.entities.configuration.Version

interface ISessionRemoteRepo : IRemoteRepo<ConfigurationInfo> {
    suspend fun getVersion(): Version?

    suspend fun retrievePortalSettings(serverUrl: String): PortalSettings?
}
