package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.models.DeviceInfoResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceInfoMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {

    // Maps the device info response to an entity, caches it, writes it to the
    // database and then saves the core device that came with it.
    private suspend fun saveDeviceInfo(deviceInfoResponse: DeviceInfoResponse?) {
        if (deviceInfoResponse == null) return
        val mapper = MapperManager.getInstance().getMapper<IDeviceInfoMapper>()

        // The cast fails with an exception if the mapper returns any type other than DeviceInfo.
        val entity = mapper.fromDtoToEntity(deviceInfoResponse) as DeviceInfo
        LocalRepoBase.itemCache.put(entity)

        val database = DatabaseHelper.getInstance()
        val dbEntity = MapperManager.getEntityToDbMapper<DeviceInfo>().fromEntityToDb(entity)
        // The cache is already updated by here, so a null mapping leaves the entity cached but not
        // stored.
        if (dbEntity != null) {
            val databaseEngine: IBaseQueryWithTableName<Any>? = database.databaseEngine
            // Without a shared engine the write falls back to the per-class query; if that is also
            // null, nothing is stored and no error is raised.
            if (databaseEngine == null) {
                val baseQuery: IBaseQuery<Any>? = DbUtil.getBaseQuery(DeviceInfo::class)
                baseQuery?.set(dbEntity)
            } else {
                databaseEngine.set(DeviceInfo::class, dbEntity)
            }
        }

        Log.d(deviceInfoResponse, "SAVE: DeviceInfo -> ${entity.id}")
        // Runs whether or not the database write happened.
        saveCoreDevice(deviceInfoResponse.coreDevice)
    }
}
