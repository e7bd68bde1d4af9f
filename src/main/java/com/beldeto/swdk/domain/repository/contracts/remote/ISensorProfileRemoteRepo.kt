/*
 * Declares remote reads of sensor profiles and Wi-Fi profiles, each as one page, a whole list or a
 * single record by id.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.WifiProfile

interface ISensorProfileRemoteRepo : IRemoteRepo<SensorProfile> {

    /**
     * deviceType has a default but comes before page, so page must be passed by name to use that
     * default, as in fetch(userId, page = 2).
     */
    suspend fun fetch(
        userId: String,
        deviceType: Int = -1,
        page: Int
    ): ListDataStruct<SensorProfile>

    suspend fun fetchAll(userId: String, deviceType: Int = -1): List<SensorProfile>

    suspend fun fetchById(userId: String, id: Long): SensorProfile?

    suspend fun fetchWifiProfiles(userId: String, page: Int): ListDataStruct<WifiProfile>

    suspend fun fetchWifiProfile(userId: String, id: Long): WifiProfile?

    suspend fun fetchAllWifiProfile(userId: String): List<WifiProfile>
}
