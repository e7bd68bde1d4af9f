/*
 * Loads a user's card types from the server one page at a time, sorted ascending by id, and maps
 * each returned DTO to a CardType entity. fetchAll passes the page-level fetch to executeAll,
 * converting each page value it supplies to Int.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.filter.CardTypeOrderBy
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.ICardTypeRemoteRepo
import com.beldeto.swdk.serverapi.apis.CardTypeApi
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

internal class CardTypeRemoteRepoImpl : RemoteRepoBase(), ICardTypeRemoteRepo {

    private val cardTypeApi by lazy { CardTypeApi(basePath) }

    private suspend fun fetch(userId: String, page: Int): ListDataStruct<CardType> {
        // userLevelReq provides the owner value that is sent as the request's last argument.
        val res = userLevelReq(userId) { owner ->
            PagingObject(page).run {
                // limit and start come from the PagingObject built for the requested page.
                cardTypeApi.getCardTypesUsingGET(
                    "ASC",
                    limit,
                    CardTypeOrderBy.Id.value,
                    start,
                    owner
                )
            }
        }
        return MapperManager.instance.getMapper<ICardTypeMapper>()
            .run {
                // A missing response or missing data gives a count of zero and an empty list
                // rather than null.
                ListDataStruct(
                    res?.count.orZero(),
                    res?.data?.map { fromDtoToEntity(it) } ?: emptyList()
                )
            }
    }

    override suspend fun fetchAll(user: User): List<CardType> =
        executeAll { fetch(user.id, it.toInt()) }
}
