/*
 * Converts a credential setting between its server response, its database row and the domain
 * entity. Each setting field becomes an EditableItem that pairs a value with an editable flag. The
 * response's permission string and the row's nullable flag both feed that flag, and a missing one
 * means editable. Reading a row puts defaults in place of nulls (antiPassback 2.0, shakeToOpen
 * false, keys ""), so the row fromEntityToDb writes back holds those defaults instead of nulls.
 * fromDbToEntityList runs each row through fromDbToEntity.
 */
package com.beldeto.swdk.sharing.mapper.models.walletsetting

import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingResponse
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper

class CredentialSettingMapper : ICredentialSettingMapper {

    /**
     * "EDITABLE" gives true and "READONLY" gives false. Null or any other string also gives true,
     * so a field with no permission stays editable.
     */
    private fun mapPermission(value: String?): Boolean =
        when (value) {
            "EDITABLE" -> true
            "READONLY" -> false
            else -> true
        }

    /**
     * A null list gives null. fromDbToEntity only returns null for a null row, so each non-null
     * row becomes a setting.
     */
    override fun fromDbToEntityList(dbList: List<WalletCredentialSettingDb>?): List<CredentialSetting>? =
        dbList?.map { fromDbToEntity(it)!! }

    override fun fromDtoToEntity(dto: AppWalletCredentialSettingResponse): CredentialSetting {
        val setting = CredentialSetting()
        setting.id = dto.buildingAccessKey.toString()

        // Only the first entry of autoAuthenticateValue is read. A null or empty list gives a null
        // mode.
        val authModeValue = dto.autoAuthenticate?.autoAuthenticateValue?.firstOrNull()?.value?.value
        setting.authMode = EditableItem(
            AuthModeEnum.get(authModeValue),
            mapPermission(dto.autoAuthenticate?.fieldPermission?.value)
        )

        setting.accessFeedback = EditableItem(
            AccessFeedbackEnum.get(dto.accessFeedback?.accessFeedbackValue?.value),
            mapPermission(dto.accessFeedback?.fieldPermission?.value)
        )

        // A missing block or value gives 2.0, the same default fromDbToEntity uses for a null
        // column.
        setting.antiPassback = EditableItem(
            dto.antiPassback?.antiPassbackValue ?: 2.0,
            mapPermission(dto.antiPassback?.fieldPermission?.value)
        )

        setting.shakeToOpen = EditableItem(
            dto.shakeToOpen?.enable ?: false,
            mapPermission(dto.shakeToOpen?.fieldPermission?.value)
        )

        // isEnableAddToAppleWallet is not set from the response, so it keeps the value
        // CredentialSetting() starts with.
        setting.buildingSystemKey = dto.buildingSystemKey.toString()
        setting.settingKey = dto.walletSettingForCredentialKey.toString()
        return setting
    }

    override fun fromDbToEntity(db: WalletCredentialSettingDb?): CredentialSetting? {
        if (db == null) return null
        val setting = CredentialSetting()
        setting.id = db.id
        // Every editable flag falls back to true on a null column, the same as mapPermission does
        // for a missing permission.
        setting.authMode = EditableItem(AuthModeEnum.get(db.autoAuthMode), db.autoAuthModeEditable ?: true)
        setting.accessFeedback = EditableItem(AccessFeedbackEnum.get(db.accessFeedback), db.accessFeedbackEditable ?: true)
        setting.antiPassback = EditableItem(db.antiPassback ?: 2.0, db.antiPassbackEditable ?: true)
        setting.shakeToOpen = EditableItem(db.shakeToOpen ?: false, db.shakeToOpenEditable ?: true)
        // A null column gives true here, while the keys below fall back to an empty string.
        setting.isEnableAddToAppleWallet = db.enableAddToAppleWallet ?: true
        setting.buildingSystemKey = db.buildingSystemKey ?: ""
        setting.settingKey = db.settingKey ?: ""
        return setting
    }

    override fun fromEntityToDb(entity: CredentialSetting?): WalletCredentialSettingDb? {
        if (entity == null) return null
        // The entity values must hold the types cast here. Enums are stored by their value field.
        // Any Number in antiPassback is widened, so an Int 3 is stored as 3.0.
        return WalletCredentialSettingDb(
            id = entity.id,
            accessFeedback = (entity.accessFeedback.value as AccessFeedbackEnum).value,
            accessFeedbackEditable = entity.accessFeedback.canEdit(),
            antiPassback = (entity.antiPassback.value as Number).toDouble(),
            antiPassbackEditable = entity.antiPassback.canEdit(),
            autoAuthMode = (entity.authMode.value as AuthModeEnum).value,
            autoAuthModeEditable = entity.authMode.canEdit(),
            shakeToOpen = entity.shakeToOpen.value as Boolean,
            shakeToOpenEditable = entity.shakeToOpen.canEdit(),
            enableAddToAppleWallet = entity.isEnableAddToAppleWallet,
            buildingSystemKey = entity.buildingSystemKey,
            settingKey = entity.settingKey
        )
    }

    override fun fromDtoToDb(dto: AppWalletCredentialSettingResponse): WalletCredentialSettingDb {
        TODO("Not yet implemented")
    }

    // ─── Not Implemented ─────────────────────────────────────────────────────

    override fun fromEntityToDto(entity: CredentialSetting): AppWalletCredentialSettingResponse {
        TODO("Not yet implemented")
    }

    override fun fromDbToDto(db: WalletCredentialSettingDb): AppWalletCredentialSettingResponse {
        TODO("Not yet implemented")
    }
}
