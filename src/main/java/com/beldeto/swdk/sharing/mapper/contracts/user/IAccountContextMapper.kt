/*
 * Binds IDbEntityMapper to the database AccountContextDb and the domain AccountContext, with no
 * server-API model and no extra members.
 */
package com.beldeto.swdk.sharing.mapper.contracts.user

import com.beldeto.swdk.database.models.AccountContextDb
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IAccountContextMapper : IDbEntityMapper<AccountContextDb, AccountContext>
