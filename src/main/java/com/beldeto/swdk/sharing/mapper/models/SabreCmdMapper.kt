/*
 * Converts a server command response into a new SabreCmd entity by assigning it field by field.
 * Only the action code is translated; every other value is copied as it stands.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.domain.entities.sabre.SabreCmd
import com.beldeto.swdk.domain.entities.sabre.enums.SabreActionCode
import com.beldeto.swdk.serverapi.models.SabreCmdResponse
import com.beldeto.swdk.sharing.mapper.contracts.ISabreCmdMapper

class SabreCmdMapper : ISabreCmdMapper {


    override fun fromDtoToEntity(dto: SabreCmdResponse): SabreCmd {
        val entity = SabreCmd()
        // The raw action code value is resolved through SabreActionCode.get, and a missing code
        // passes null into that lookup.
        entity.actionCode = SabreActionCode.get(dto.actionCode?.value)
        entity.bleMacAddress = dto.bleMacAddress
        entity.configProcessUuid = dto.configProcessUuid
        entity.dataEnc = dto.dataEnc
        entity.desfireCommandState = dto.desfireCommandState
        entity.desfireSession = dto.desfireSession
        entity.deviceType = dto.deviceType
        entity.originalWifiMacAddress = dto.originalWifiMacAddress
        entity.decryptedData = dto.previousDecryptedData
        return entity
    }
}
