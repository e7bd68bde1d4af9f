/*
 * Loads a user's Apple passes from the server one page at a time and revokes the pass linked to a
 * device. Both calls run through userLevelReq from RemoteRepoBase, which takes the user id and a
 * request lambda that receives an authorization value. fetch turns the page number into a filter
 * and calls the controller API. It then maps the returned DTOs to entities through the mapper from
 * MapperManager.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.DefaultOrderBy
import com.beldeto.swdk.domain.entities.common.filter.FilterData
import com.beldeto.swdk.domain.repository.contracts.remote.IAccessPassRemoteRepo
import com.beldeto.swdk.serverapi.apis.ApplePassControllerApi
import com.beldeto.swdk.serverapi.models.DeviceLinkApplePassResponse
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.apple.access.IApplePassMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

open class AccessPassRemoteRepoImpl : RemoteRepoBase(), IAccessPassRemoteRepo {

    /**
     * Because the client is lazy, basePath is read on first use rather than at construction.
     */
    private val applePassControllerApi: ApplePassControllerApi by lazy {
        ApplePassControllerApi(basePath)
    }

    override suspend fun fetch(
        userId: String,
        page: Int
    ): ListDataStruct<ApplePass> {
        val pagingData = PagingObject(page)
        // Sorts ascending by the Apple pass key, with start and limit taken from PagingObject for
        // the page.
        val filter = FilterData(
            pagingData.start, pagingData.limit, "ASC", orderBy = DefaultOrderBy.APPLE_PASS_KEY
        )
        val response = userLevelReq(
            userId, request = { authorization ->
                applePassControllerApi.fetchByCurrentUserKeyUsingGET(
                    filter.order, filter.limit, filter.orderBy.value, filter.start, authorization
                )
            }
        )
        // A null response yields an empty page; a missing count becomes 0 and missing data an
        // empty list.
        return response?.let { transMod ->
            ListDataStruct(
                transMod.count.orZero(),
                transMod.data?.toEntityList().orEmpty()
            )
        } ?: ListDataStruct()
    }

    /**
     * The server's result is turned into a Boolean by asBool.
     */
    override suspend fun revokeDeviceWithApplePass(
        userId: String,
        deviceUdid: String
    ): Boolean = userLevelReq(userId) { authorization ->
        applePassControllerApi.selfRevokeApplePassByAppleAccessUuidUsingGET(deviceUdid, authorization)
    }.asBool()


    /**
     * A null array yields null, which fetch turns into an empty list.
     */
    private fun Array<DeviceLinkApplePassResponse>?.toEntityList(): List<ApplePass>? = this?.map { applePassResponse ->
        MapperManager.instance.getMapper<IApplePassMapper>().fromDtoToEntity(applePassResponse)
    }

}
