/*
 * Wraps the server's card-system and building-access APIs to give user-scoped credential-system
 * operations: self-enrollment, the self-enrollment check, the wiegand check, paged listings and
 * manufacture data generation. Each method builds a request model and runs the call through
 * userLevelReq with the caller's userId. It then turns the possibly null response into a domain
 * value using a mapper from MapperManager or a simple field check. The two API clients are created
 * lazily from basePath and shared by all calls on one instance.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentContext
import com.beldeto.swdk.domain.repository.contracts.remote.ICredentialSystemRemoteRepo
import com.beldeto.swdk.serverapi.apis.BuildingAccessApi
import com.beldeto.swdk.serverapi.apis.CardSystemApi
import com.beldeto.swdk.serverapi.models.BuildingAccessSelfEnrollmentRequest
import com.beldeto.swdk.serverapi.models.SelfEnrollmentCheckingRequest
import com.beldeto.swdk.serverapi.models.WiegandCheckingRequest
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

/**
 * Implements remote repo operations of {credential-systems} entity
 */
open class CredentialSystemRemoteRepoImpl : RemoteRepoBase(), ICredentialSystemRemoteRepo {

    /**
     * Built on first access using basePath from RemoteRepoBase, so that value must be ready before
     * the first remote call.
     */
    internal val cardSystemApi: CardSystemApi by lazy { CardSystemApi(basePath) }
    internal val buildingAccessApi: BuildingAccessApi by lazy { BuildingAccessApi(basePath) }

    override suspend fun addSelfEnrollment(userId: String, cardSystemId: Long, sensorSerial: String, wiegand: String, imageCode: String, distance: Int?): Credential? {
        // The distance argument is sent as the activation distance; a null value is passed through
        // unchanged.
        val request = BuildingAccessSelfEnrollmentRequest(activationDistance = distance,
            serialNumber = sensorSerial,
            cardURL = imageCode,
            cardWiegand = wiegand,
            cardSystemKey = cardSystemId)

        // If the request yields no response, the method returns null and the mapper is not called.
        val response = userLevelReq(userId = userId) { AddSelfEnrollmentWiegandCheckingResponse(this@CredentialSystemRemoteRepoImpl, request)(it) }
        return response?.let { MapperManager.instance.getMapper<ICredentialMapper>().fromDtoToEntity(it) }
    }

    override suspend fun checkSelfEnroll(userId: String, cardSystemId: Long, sensorSerial: String): SelfEnrollmentContext {
        // The second argument is always sent as null, so only the card system id and sensor serial
        // go into the check.
        val request = SelfEnrollmentCheckingRequest(cardSystemId, null, sensorSerial)

        val response = userLevelReq(userId = userId) { CheckSelfEnrollEnrollmentResponse(this@CredentialSystemRemoteRepoImpl, request)(it) }

        val checkResponse = SelfEnrollmentContext()
        // Starts as not enrollable; the other fields keep their defaults unless a key comes back.
        checkResponse.selfEnrollable = false

        // Only a non-null, non-empty AES key marks the user as enrollable, and only then are the
        // key, company and card system copied in.
        if (!response?.aESKey.isNullOrEmpty()) {
            checkResponse.selfEnrollable = true
            checkResponse.aesKey = response!!.aESKey!!
            // A response that has an AES key but no companyKey throws here instead of returning a
            // context.
            checkResponse.companyId = response.companyKey!!
            checkResponse.cardSystemId = cardSystemId
        }

        return checkResponse
    }

    override suspend fun checkWiegand(userId: String, cardSystemId: Long, wiegand: String): Boolean {
        val request = WiegandCheckingRequest(cardWiegand = wiegand, cardSystemKey = cardSystemId)
        val response = userLevelReq(userId = userId) { CheckWiegandWiegandCheckingResponse(this@CredentialSystemRemoteRepoImpl, request)(it) }
        // True only when the server returns the same card system key that was sent. For example,
        // sending 7 and getting back 7 gives true, while a null response or any other key gives
        // false.
        return response?.cardSystemKey == cardSystemId
    }

    /**
     * The loop over pages is left to executeAll, which receives a lambda holding this repo and the
     * userId.
     */
    override suspend fun fetchAllForOrg(userId: String) = executeAll(request = FetchAllForOrgLambda(this, userId))

    override suspend fun fetchAllForUser(userId: String) = executeAll(request = FetchAllForUserLambda(this, userId))

    internal suspend fun fetchByOrg(userId: String, page: Int): ListDataStruct<CredentialSystem> {
        val response = userLevelReq(userId = userId) { FetchByOrgResLambda(page, this@CredentialSystemRemoteRepoImpl)(it) }

        val mapper = MapperManager.instance.getMapper<ICredentialSystemMapper>()
        val listResponse = response?.data?.map { mapper.fromDtoToEntity(it) }

        // The count comes straight from the response, or zero if there is none, and is not taken
        // from the size of the mapped list. Missing data gives an empty list.
        return ListDataStruct(response?.count.orZero(), listResponse ?: listOf())
    }

    internal suspend fun fetchByUser(userId: String, page: Int): ListDataStruct<CredentialSystem> {
        val response = userLevelReq(userId = userId) { fetchByUserRes(it, page, this@CredentialSystemRemoteRepoImpl) }

        val mapper = MapperManager.instance.getMapper<ICredentialSystemMapper>()
        val listResponse = response?.data?.map { mapper.fromDtoToEntity(it) }

        return ListDataStruct(response?.count.orZero(), listResponse ?: listOf())
    }

    override suspend fun generateManufacture(userId: String, cardSystemId: Long): String? {
        val response = userLevelReq(userId = userId) { generateManufactureRes(it, cardSystemId, this@CredentialSystemRemoteRepoImpl) }
        // Returns null when there is no response or its data is missing.
        return response?.data?.manufactureDataId
    }
}
