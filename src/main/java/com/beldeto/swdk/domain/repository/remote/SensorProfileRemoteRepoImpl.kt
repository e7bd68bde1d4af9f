/*
 * Fetches a user's sensor profiles and Wi-Fi profiles from the server and maps the returned DTOs
 * to domain entities. Each request runs inside userLevelReq, which passes the auth value to the
 * generated API call. A null response or a missing data field ends as null or an empty
 * ListDataStruct. Paged methods turn a page number into start and limit through PagingObject. The
 * fetchAll methods hand a per-page lambda to executeAll.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorProfileRemoteRepo
import com.beldeto.swdk.serverapi.apis.SensorProfileApi
import com.beldeto.swdk.serverapi.apis.WiFiProfilesApi
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IWifiProfileMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

class SensorProfileRemoteRepoImpl : RemoteRepoBase(), ISensorProfileRemoteRepo {

    /**
     * Both API clients are built on first use, so basePath is read only when a request is first
     * made.
     */
    internal val sensorProfileApi by lazy { SensorProfileApi(basePath) }
    internal val wiFiProfilesApi by lazy { WiFiProfilesApi(basePath) }

    override suspend fun fetch(
        userId: String, deviceType: Int, page: Int
    ) = PagingObject(page).run {
        // A null from the private fetch, for a failed request or absent data, becomes an empty
        // ListDataStruct, so callers never receive null.
        fetch(userId, deviceType, start.toLong(), limit.toLong()) ?: ListDataStruct()
    }

    private suspend fun fetch(
        userId: String,
        deviceType: Int = -1,
        start: Long = 0L,
        limit: Long = 50L,
        order: String? = "ASC",
        orderBy: String? = ""
    ): ListDataStruct<SensorProfile>? = userLevelReq(userId) {
        // The start value and the limit are sent as strings; the name filter is always empty.
        sensorProfileApi.fetchSensorProfileUsingGET(
            limit = "$limit",
            order = order,
            start = "$start",
            deviceType = deviceType,
            name = "",
            orderBy = orderBy,
            auth = it,
        )
    }?.run {
        // This return leaves the whole private fetch with null, not just the run block.
        val dto = data ?: return null
        // A missing row count becomes 0 and missing rows become an empty list, so a response with
        // data but no fields yields an empty result.
        ListDataStruct(
            dto.rowsCount.orZero(),
            dto.rows.orEmpty().map {
                MapperManager.instance.getMapper<ISensorProfileMapper>().fromDtoToEntity(it)
            }
        )
    }

    override suspend fun fetchAll(userId: String, deviceType: Int): List<SensorProfile> {
        // Each call uses the default limit of 50, starting at the page that executeAll supplies.
        return executeAll { page -> fetch(userId, deviceType, page.toInt()) }
    }

    override suspend fun fetchById(userId: String, id: Long): SensorProfile? = userLevelReq(userId) {
        sensorProfileApi.getUsingGET5(sensorProfileId = id, auth = it)
    }?.run {
        val dto = data ?: return null
        MapperManager.instance.getMapper<ISensorProfileMapper>().fromDtoToEntity(dto)
    }

    override suspend fun fetchWifiProfile(userId: String, id: Long): WifiProfile? {
        return userLevelReq(userId) {
            wiFiProfilesApi.getUsingGET13(wifiProfileId = id, auth = it)
        }?.run {
            // This return exits fetchWifiProfile directly; a null response skips run and also
            // yields null.
            return data?.let { MapperManager.instance.getMapper<IWifiProfileMapper>().fromDtoToEntity(it) }
        }
    }

    override suspend fun fetchWifiProfiles(userId: String, page: Int): ListDataStruct<WifiProfile> {
        val res = userLevelReq(userId) {
            // FetchWifiProfilesBlock gets the page and this repository, and is then invoked with
            // the auth value.
            FetchWifiProfilesBlock(page, this@SensorProfileRemoteRepoImpl)(it)
        }
        return res?.data?.let { result ->
            val n = result.rowsCount.orZero()
            val mapper = MapperManager.instance.getMapper<IWifiProfileMapper>()
            val data = result.rows.let {
                // Rows are mapped in server order; null rows give an empty list.
                if (it == null) null else Array(it.size) { i ->
                    mapper.fromDtoToEntity(
                        it[i]
                    )
                }.toList()
            } ?: emptyList()
            ListDataStruct(n, data)
        } ?: ListDataStruct()
    }

    override suspend fun fetchAllWifiProfile(userId: String): List<WifiProfile> {
        // The value executeAll supplies is used as a page number, narrowed to Int.
        return executeAll { start -> fetchWifiProfiles(userId, start.toInt()) }
    }
}
