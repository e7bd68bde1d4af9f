/*
 * Sends a wallet tracking event to the server: the event is mapped to a request, the request is
 * stamped with the device's full version and posted through userLevelReq, and the outcome is
 * returned as a boolean.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.repository.contracts.remote.IWalletTrackingEventRemoteRepo
import com.beldeto.swdk.serverapi.extends_.apis.WalletEventApi
import com.beldeto.swdk.serverapi.extends.models.WalletEventTrackingModel
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.IWalletEventMapper
import com.beldeto.swdk.utils.logs.Log

class WalletTrackingEventRepoImpl : RemoteRepoBase(), IWalletTrackingEventRemoteRepo {

    /**
     * Created on first use from the inherited basePath.
     */
    private val walletEventApi: WalletEventApi by lazy { WalletEventApi(basePath) }

    override suspend fun <T : EventStats> create(userId: String, event: T): Boolean {
        // The request carries the app's full version in its first field
        val requestDto = MapperManager.instance.getMapper<IWalletEventMapper>().fromEntityToRequestDto(event)
            ?.copy(deviceInfo.fullVersion)
        // A null request means the mapper gave no request for this event, so nothing is sent.
        if (requestDto == null) {
            Log.e(this, "Cannot create wallet tracking request tag: ${event.tag}")
            return false
        }
        val model: WalletEventTrackingModel? =
            userLevelReq(userId) { walletEventApi.create(requestDto, it) }
        // A null model, null data or missing tracking key all count as failure.
        return model?.data?.walletEventTrackingKey != null
    }
}
