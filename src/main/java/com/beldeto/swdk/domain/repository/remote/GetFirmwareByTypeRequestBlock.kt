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
     * toInt() wraps start and limit above Int.MAX_VALUE. A null chipType sends no
     * firmware SOC. Results are sorted by FIRMWARE_KEY descending.
     */
    suspend operator fun invoke(
        requestOwner: RequestOwner
    ): FirmwareListResponseModel = repo.firmwareApi.filterFirmwaresUsingGET(
        count = limit.toInt(),
        firmwareSOCs = chipType?.let { arrayOf(it.toString()) },
        order = "DESC",
        orderBy = "FIRMWARE_KEY",
        start = start.toInt(),
        auth = requestOwner,
        statuses = "R;T;B".split(";").toTypedArray()
    )
}
