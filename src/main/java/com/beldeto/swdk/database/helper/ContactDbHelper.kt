/*
 * Exposes ContactDb rows through BaseDatabase: query() picks the contact queries, listing and id
 * lookup run through selectList and selectOne, and insert and both removals run through doQuery.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.database.models.ContactDbQueries

internal class ContactDbHelper: BaseDatabase<ContactDb, ContactDbQueries>() {
    override fun query() = db.contactDbQueries
    override fun getAll() = selectList{ selectAll() }
    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: ContactDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
