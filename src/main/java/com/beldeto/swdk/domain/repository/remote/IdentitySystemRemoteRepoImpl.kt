package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.repository.contracts.remote.IIdentitySystemRemoteRepo
import com.beldeto.swdk.serverapi.apis.BuildingSystemApi
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadRequest
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.building.IBleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IHceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.extensions.orZero

open class IdentitySystemRemoteRepoImpl(
) : RemoteRepoBase(), IIdentitySystemRemoteRepo {

    /**
     * The base path is read on each request.
     */
    private val api: BuildingSystemApi = BuildingSystemApi(basePath)

    /**
     * Fetch all identity systems
     *
     * @return List of IdentitySystem
     */
    override suspend fun fetchAllIdentitySystems(userId: String): List<IdentitySystem> =
        executeAll {
            // executeAll supplies the page value, which is converted to Int for each paged fetch.
            fetchIdentitySystems(userId, it.toInt())
        }

    /**
     * Fetch DESFire BLE data for a given identity system id
     *
     * @param systemId String
     * @return DESFireData? DESFire domain model
     */
    override suspend fun fetchDESFireBLE(userId: String, systemId: String): DESFireData? {
        // A null result from userLevelReq returns null here, so the mapper never receives a null
        // DTO. systemId must parse as a Long.
        val responseData = userLevelReq(userId) { owner ->
            api.getBleDataUsingGET(
                systemId.toLong(),
                owner
            ).data
        } ?: return null
        val mapper: IBleDESFireDataMapper = MapperManager.instance.getMapper<IBleDESFireDataMapper>()
        return mapper.fromDtoToEntity(responseData)
    }

    /**
     * Fetch HCE DESFire data for a given identity system id
     *
     * @param systemId String
     * @return HceDESFireData? HCE DESFire domain model
     */
    override suspend fun fetchHceDESFireBLE(userId: String, systemId: String): HceDESFireData? {
        // This call passes two server error codes, missing GMAK key and building access not found,
        // to userLevelReq; the BLE fetch passes none. A null result returns null before the mapper
        // runs. systemId.toLong() throws NumberFormatException for a non-numeric id.
        val responseData = userLevelReq(
            userId,
            listOf(
                ServerErrorCode.ERROR_GMAK_KEY_IS_MISSING,
                ServerErrorCode.ERROR_BUILDING_ACCESS_NOT_FOUND
            )
        ) { owner ->
            api.getDesfireDataUsingGET(
                systemId.toLong(),
                owner
            ).data
        } ?: return null
        val mapper: IHceDESFireDataMapper = MapperManager.instance.getMapper<IHceDESFireDataMapper>()
        return mapper.fromDtoToEntity(responseData)
    }

    /**
     * Fetch identity systems with given paging
     *
     * @param page Int
     * @return ListDataStruct of IdentitySystem
     */
    override suspend fun fetchIdentitySystems(
        userId: String,
        page: Int
    ): ListDataStruct<IdentitySystem> {
        val model = userLevelReq(userId) { owner ->
            val start = PagingObject(page)
            api.getBuildingSystemsOfCompanyUsingGET(
                accessesCount = false,
                limit = start.limit,
                orderBy = "ASC",
                start = start.start,
                auth = owner
            )
        } ?: return ListDataStruct()
        val mapper = MapperManager.instance.getMapper<IIdentitySystemMapper>()
        // A null count becomes 0 and null data becomes an empty list, so callers always get a
        // non-null list.
        return ListDataStruct(
            model.count.orZero(),
            model.data?.map { mapper.fromDtoToEntity(it) } ?: emptyList(),
        )
    }

    /**
     * Fetches the license agreement html from the server and returns it as string
     *
     * @param agreementData String required for the request
     * @param credentialId String required for the request
     * @param identitySystemId String required for the request
     * @return String? agreement html or null
     */
    override suspend fun fetchLicenseAgreementAsBase64Html(
        userId: String,
        agreementData: String,
        credentialId: String,
        identitySystemId: String
    ): String? {
        // The request is built before userLevelReq, so a non-numeric credentialId or
        // identitySystemId throws before any network call is made.
        val request = LicenseAgreementDownloadRequest(
            agreement = agreementData,
            buildingAccessKey = credentialId.toLong(),
            buildingSystemKey = identitySystemId.toLong()
        )
        val model = userLevelReq(userId) { owner ->
            api.downloadLicenseHtmlUsingPOST(request, owner)
        }
        // Returns null if the request gives no result, or if the response has no data or no
        // agreement.
        return model?.data?.agreement
    }
}
