/*
 * Names the database-to-entity mapper contract that pairs the stored passcode model with Passcode.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.PasscodeDb
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IPasscodeMapper : IDbEntityMapper<PasscodeDb, Passcode>
