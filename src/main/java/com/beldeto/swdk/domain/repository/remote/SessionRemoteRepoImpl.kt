/*
 * Fetches the server version and a portal's settings through SessionApi, turning the returned DTOs
 * into entities with mappers from MapperManager. Both requests send a client version string built
 * from CoreBuildConfig. getVersion checks connectivity and the certificate first, while
 * retrievePortalSettings works from a host the caller gives and returns null on any failure.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.base.CoreBuildConfig
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.PortalSettings
import com.beldeto.swdk.domain.entities.configuration.Version
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.contracts.remote.ISessionRemoteRepo
import com.beldeto.swdk.serverapi.extends_.apis.SessionApi
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.IPortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.IVersionMapper

internal open class SessionRemoteRepoImpl : RemoteRepoBase(), ISessionRemoteRepo {

    override suspend fun getVersion(): Version? {
        try {
            // Being offline is reported first, so the certificate lookup only runs when there is a
            // connection.
            if (!networkAdapter.isConnected()) {
                throw ErrorDetail(errorCode = ErrorCode.NetworkNotAvailable)
            } else if (!deviceAdapter.isSimulator()) {
                // On real devices, a missing or empty root certificate for the base path ends the
                // call before any request is sent.
                if (cmsAdapter.getServerRootCert(this.basePath()).isNullOrEmpty()) {
                    throw ErrorDetail(errorCode = ErrorCode.ServerCertInvalid)
                }
            }

            val sessionApi = SessionApi(
                this.basePath
            )
            val version =
                "${CoreBuildConfig().swdkVersion}.${CoreBuildConfig().buildSwdkVersion}.${CoreBuildConfig().buildSwdkVersion}"
            return MapperManager.instance.getMapper<IVersionMapper>()
                .fromDtoToEntity(sessionApi.getVersion(version))
        } catch (e: Exception) {
            // Only the not-initialized-with-URL error becomes null; every other error is rethrown.
            if (e is ErrorDetail && e.errorCode == ErrorCode.SwdkNeedInitializeWithUrl) {
                return null
            } else {
                throw e
            }
        }
    }

    override suspend fun retrievePortalSettings(serverUrl: String): PortalSettings? {
        try {
            // serverUrl is used as a bare host, between the https prefix and the /build suffix.
            val sessionApi = SessionApi { "https://$serverUrl/build" }
            val version =
                "${CoreBuildConfig().swdkVersion}.${CoreBuildConfig().buildSwdkVersion}.${CoreBuildConfig().buildSwdkVersion}"
            return MapperManager.instance.getMapper<IPortalSettingsMapper>()
                .fromDtoToEntity(sessionApi.retrieve(version))
        } catch (e: Exception) {
            // Every failure becomes null, so callers cannot tell the cause.
            return null
        }
    }
}
