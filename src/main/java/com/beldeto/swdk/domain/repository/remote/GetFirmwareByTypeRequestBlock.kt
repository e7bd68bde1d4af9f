package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.FirmwareListResponseModel

private class GetFirmwareByTypeRequestBlock(
    private val chipType: Int?,
    private val repo: SensorRemoteRepoImpl,
    private val start: Long,
    private val limit: Long
) {
    /**
     * toInt() wraps start and limit above Int.MAX_VALUE. A null chipType sends null
     * firmwareTypeBit. Results are sorted by FIRMWARE_KEY descending.
     */
    suspend operator fun invoke(
        requestOwner: RequestOwner
    ): FirmwareListResponseModel = repo.firmwareApi.filterFirmwaresUsingGET(
        limit = limit.toInt(),
        firmwareTypeBit = chipType?.let { arrayOf(it.toString()) },
        order = "DESC",
        sortBy = "FIRMWARE_KEY",
        start = start.toInt(),
        owner = requestOwner,
        type = "R;T;B".split(";").toTypedArray()
    )
}
