/*
 * Requests a two-factor login OTP for the given organizations, then keeps a TwoFaInfo recording
 * the organizations and account both in an in-memory cache and in the database. The server call
 * comes first, so an error it throws stops the function before anything is cached or stored. The
 * returned Boolean reflects only the database write.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.sharing.mapper.MapperManager

internal suspend fun AuthenticationRemoteRepoImpl.requestOtpForTwoFa(
    owner: RequestOwner,
    organizationIds: List<String>,
    accountId: String,
): Boolean {
    if (organizationIds.isNullOrEmpty()) {
        throw ErrorDetail(
            errorCode = ErrorCode.Fail,
            message = "OrganizationIds is empty"
        )
    }
    // The ids are sent as one comma-separated string, e.g. ["a","b"] becomes "a,b".
    organizationApi.requestOtpAtLoginUsingGET(organizationIds.joinToString(","), owner)
    val twoFaInfo = TwoFaInfo().apply {
        id = "ID"
        orgIds = organizationIds
        this.accountId = accountId
    }

    // Keep the TwoFaInfo in the shared in-memory cache, keyed by its class name
    CacheHelper.instance
    val qualifiedName = TwoFaInfo::class.qualifiedName ?: ""
    @Suppress("UNCHECKED_CAST")
    val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<TwoFaInfo>
        ?: CacheEntity(qualifiedName)
    CacheEntity.maps[qualifiedName] = cacheEntity
    cacheEntity.put(twoFaInfo)

    // Persist it to the database; the result reports whether it was stored
    val databaseHelper = DatabaseHelper.instance
    // If mapping yields null, this returns false without a database write, although the cache was
    // already updated.
    val dbEntity = MapperManager.getEntityToDbMapper<TwoFaInfo>().fromEntityToDb(twoFaInfo)
        ?: return false
    // Without a configured engine, the write goes through the base query for TwoFaInfo instead.
    val result = if (databaseHelper.databaseEngine == null) {
        DbUtil.getBaseQuery(TwoFaInfo::class)?.set(dbEntity)
    } else {
        databaseHelper.databaseEngine!!.set(TwoFaInfo::class, dbEntity)
    }
    // A null result from either write path counts as not stored.
    return result ?: false
}
