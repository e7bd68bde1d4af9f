/*
 * Binds IBaseMapper to the server-API ContactResponse, the domain Contact and the database
 * ContactDb, declaring no members of its own.
 */
package com.beldeto.swdk.sharing.mapper.contracts.user

import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.serverapi.models.ContactResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IContactMapper : IBaseMapper<ContactResponse, Contact, ContactDb>
