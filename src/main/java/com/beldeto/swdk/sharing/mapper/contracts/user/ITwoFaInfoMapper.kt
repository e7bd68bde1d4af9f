/*
 * Binds IDbEntityMapper to the database TwoFaInfoDb and the domain TwoFaInfo; nothing else is
 * declared.
 */
package com.beldeto.swdk.sharing.mapper.contracts.user

import com.beldeto.swdk.database.models.TwoFaInfoDb
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface ITwoFaInfoMapper : IDbEntityMapper<TwoFaInfoDb, TwoFaInfo>
