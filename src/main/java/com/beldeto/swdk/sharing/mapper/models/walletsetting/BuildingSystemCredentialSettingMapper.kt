/*
 * Turns a building-system wallet credential setting from the server into a CredentialSetting
 * entity. Each field is filled inside runAndHandler, which logs the failing field by name and
 * rethrows, so one bad field ends the whole mapping. Every editable field pairs a value with a
 * flag from mapPermission, and missing nested parts fall back to defaults.
 */
package com.beldeto.swdk.sharing.mapper.models.walletsetting

import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.serverapi.models.BuildingSystemWalletCredentialSettingDto
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IBuildingSystemCredentialSettingMapper
import com.beldeto.swdk.utils.logs.Log

class BuildingSystemCredentialSettingMapper : IBuildingSystemCredentialSettingMapper {
    private val tag = "BuildingSystemCredentialSettingMapper"
    override fun fromEntityToDb(entity: CredentialSetting?): WalletCredentialSettingDb {
        TODO("Not yet implemented")
    }

    override fun fromDbToEntity(db: WalletCredentialSettingDb?): CredentialSetting {
        TODO("Not yet implemented")
    }

    override fun fromDtoToEntity(dto: BuildingSystemWalletCredentialSettingDto): CredentialSetting = CredentialSetting()
        .apply {
            // Only the first autoAuthenticateValue entry is read; an empty or missing list passes
            // null to AuthModeEnum.get.
            runAndHandler("authMode") {
                this.authMode = EditableItem(
                    AuthModeEnum.get(dto.autoAuthenticate?.autoAuthenticateValue?.firstOrNull()?.value?.value),
                    dto.autoAuthenticate?.fieldPermission?.value.mapPermission()
                )
            }

            runAndHandler("accessFeedback") {
                this.accessFeedback = EditableItem(
                    AccessFeedbackEnum.get(dto.accessFeedback?.accessFeedbackValue?.value),
                    dto.accessFeedback?.fieldPermission?.value.mapPermission()
                )
            }

            // A missing antiPassback value defaults to 2.0.
            runAndHandler("antiPassBack") {
                this.antiPassback = EditableItem(
                    dto.antiPassback?.antiPassbackValue ?: 2.0,
                    dto.antiPassback?.fieldPermission?.value.mapPermission()
                )
            }

            // Shake to open is off when the block or its flag is missing.
            runAndHandler("shakeToOpen") {
                this.shakeToOpen = EditableItem(
                    dto.shakeToOpen?.enable ?: false,
                    dto.shakeToOpen?.fieldPermission?.value.mapPermission()
                )
            }

            // Only the permission flag is stored, so a missing addToAppleWallet block gives true.
            runAndHandler("isEnableAddToAppleWallet") {
                this.isEnableAddToAppleWallet =
                    dto.addToAppleWallet?.fieldPermission?.value.mapPermission()
            }

            // These run outside runAndHandler, so a failure here is not logged with a field name;
            // a null key would become the text "null".
            this.buildingSystemKey = dto.buildingSystemKey.toString()
            this.settingKey = dto.walletSettingForCredentialKey.toString()
        }

    /**
     * Logs with the tag and field name, then rethrows the same exception so callers still see the
     * original error.
     */
    private fun runAndHandler(fieldName: String, block: () -> Unit) {
        try {
            block()
        } catch (ex: Exception) {
            Log.e(
                tag,
                "fromDtoToEntity $fieldName Error: ${ex.message}"
            )
            throw ex
        }
    }

    /**
     * Null or unknown text counts as editable; only the exact, case-sensitive "READONLY" gives
     * false.
     */
    private fun String?.mapPermission(): Boolean = when (this) {
        "EDITABLE" -> true
        "READONLY" -> false
        else -> true
    }
}
