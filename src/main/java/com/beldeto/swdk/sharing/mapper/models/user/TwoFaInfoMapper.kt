package com.beldeto.swdk.sharing.mapper.models.user

import com.beldeto.swdk.database.models.TwoFaInfoDb
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.sharing.mapper.contracts.user.ITwoFaInfoMapper

class TwoFaInfoMapper : ITwoFaInfoMapper {
    override fun fromDbToEntity(db: TwoFaInfoDb?) = TwoFaInfo().also {
        // A null row still yields an entity, with id "ID" and no orgs.
        it.id = db?.id ?: "ID"
        it.accountId = db?.accountId
        // Org ids are comma-joined in storage; an empty stored string is read as an empty
        // list.
        it.orgIds = db?.orgIds?.takeUnless(String::isEmpty)?.split(",") ?: emptyList()
    }

    override fun fromEntityToDb(entity: TwoFaInfo?) = entity?.let {
        TwoFaInfoDb(it.id, it.accountId, it.orgIds.joinToString(","))
    }
}
