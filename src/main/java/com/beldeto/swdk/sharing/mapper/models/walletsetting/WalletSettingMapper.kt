/*
 * Converts the wallet-wide default settings between server response, database row and domain
 * entity. The settings are leashing power, auto start near a sensor, and adding a universal
 * credential. Each becomes an EditableItem of a value plus an editable flag, and a missing
 * permission or null flag counts as editable. Leashing power is stored by enum name, read back
 * through LeashingPower.get, and falls back to MEDIUM. The list, response-to-row, row-to-response
 * and entity-to-response conversions pass straight to the interface's own implementations.
 */
package com.beldeto.swdk.sharing.mapper.models.walletsetting

import com.beldeto.swdk.database.models.WalletSettingDb
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.serverapi.models.AppWalletDefaultSettingResponse
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IWalletSettingMapper

class WalletSettingMapper : IWalletSettingMapper {

    /**
     * "READONLY" alone gives false. "EDITABLE", null and any unknown string all give true.
     */
    private fun mapPermission(value: String?): Boolean =
        when (value) {
            "EDITABLE" -> true
            "READONLY" -> false
            else -> true
        }

    override fun fromDtoToEntity(dto: AppWalletDefaultSettingResponse): WalletSetting {
        val setting = WalletSetting()

        // MEDIUM is used when the block or its value list is missing or empty, or when the lookup
        // gives null for an unknown value.
        setting.leashingPower = EditableItem(
            dto.leashingPower?.let { power ->
                LeashingPower.get(power.leashingPowerValue?.firstOrNull()?.value?.value) ?: LeashingPower.MEDIUM
            } ?: LeashingPower.MEDIUM,
            mapPermission(dto.leashingPower?.fieldPermission?.value)
        )

        setting.autoStartNearSensor = EditableItem(
            dto.autoStartWalletNearSensor?.enable ?: false,
            mapPermission(dto.autoStartWalletNearSensor?.fieldPermission?.value)
        )
        // Both boolean settings default to false when their block or enable flag is missing.
        setting.addUniversalCredential = EditableItem(
            dto.addUniversalCredentialToWallet?.enable ?: false,
            mapPermission(dto.addUniversalCredentialToWallet?.fieldPermission?.value)
        )
        return setting
    }

    override fun fromDbToEntityList(list: List<WalletSettingDb>?): List<WalletSetting>? {
        // Delegates to the default body in IWalletSettingMapper.
        return super.fromDbToEntityList(list)
    }

    override fun fromDtoToDb(response: AppWalletDefaultSettingResponse): WalletSettingDb {
        return super.fromDtoToDb(response)
    }

    override fun fromDbToDto(db: WalletSettingDb): AppWalletDefaultSettingResponse {
        return super.fromDbToDto(db)
    }

    override fun fromDbToEntity(db: WalletSettingDb?): WalletSetting? {
        if (db == null) return null
        val setting = WalletSetting()
        setting.id = db.id
        // A null column is read as "MEDIUM". A stored name goes to the same lookup that
        // fromEntityToDb's name output feeds.
        setting.leashingPower = EditableItem(
            LeashingPower.get(db.leashingPowerValue ?: "MEDIUM"),
            db.leashingIsEditable ?: true
        )
        // A null value column reads as false. A null editable column reads as true.
        setting.autoStartNearSensor = EditableItem(
            db.autoStartValue ?: false,
            db.autoStartEditable ?: true
        )
        setting.addUniversalCredential = EditableItem(
            db.addUniCredential ?: false,
            db.addUniCredentialEditable ?: true
        )
        return setting
    }

    override fun fromEntityToDb(entity: WalletSetting?): WalletSettingDb? {
        if (entity == null) return null
        return WalletSettingDb(
            id = entity.id,
            leashingPowerValue = (entity.leashingPower.value as LeashingPower).name,
            leashingIsEditable = entity.leashingPower.canEdit(),
            autoStartValue = entity.autoStartNearSensor.value as Boolean?,
            autoStartEditable = entity.autoStartNearSensor.canEdit(),
            addUniCredential = entity.addUniversalCredential.value as Boolean?,
            addUniCredentialEditable = entity.addUniversalCredential.canEdit()
        )
    }

    /**
     * Delegates to the interface's default body, like the other three pass-through overrides.
     */
    override fun fromEntityToDto(setting: WalletSetting): AppWalletDefaultSettingResponse {
        return super.fromEntityToDto(setting)
    }
}
