/*
 * Maps stored passcode settings to and from the domain Passcode, keeping entity defaults for
 * absent columns and converting the wrong-attempt counter between Long and Int.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.PasscodeDb
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.sharing.mapper.contracts.IPasscodeMapper

class PasscodeMapper : IPasscodeMapper {
    override fun fromDbToEntity(db: PasscodeDb?): Passcode? {
        if (db == null) return null

        // Missing values keep the entity defaults
        return Passcode().apply {
            enabled = db.enabled ?: enabled
            length = db.length ?: length
            minuteTimeout = db.minuteTimeout ?: minuteTimeout
            secret = db.secret ?: secret
            touchIdAllowed = db.touchIdAllowed ?: touchIdAllowed
            timeoutAfter = db.timeoutAfter ?: timeoutAfter
            // A missing count becomes 0 rather than the entity default; toInt keeps only the low
            // 32 bits of the Long.
            wrongPasscodeCounter = db.wrongCount?.toInt() ?: 0
        }
    }

    override fun fromDbToEntityList(dbList: List<PasscodeDb>?): List<Passcode>? =
        dbList?.map { fromDbToEntity(it)!! }

    /**
     * isSecretValid is always written as true, and id and initialized are written though
     * fromDbToEntity reads neither back.
     */
    override fun fromEntityToDb(entity: Passcode?): PasscodeDb? {
        if (entity == null) return null

        return PasscodeDb(
            id = entity.id,
            enabled = entity.enabled,
            initialized = entity.initialized,
            length = entity.length,
            minuteTimeout = entity.minuteTimeout,
            secret = entity.secret,
            touchIdAllowed = entity.touchIdAllowed,
            timeoutAfter = entity.timeoutAfter,
            isSecretValid = true,
            wrongCount = entity.wrongPasscodeCounter.toLong()
        )
    }
}
