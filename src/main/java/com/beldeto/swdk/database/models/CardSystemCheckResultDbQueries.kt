/*
 * Declares SQLDelight queries for storing, reading and deleting card system check results, with
 * Transacter letting callers wrap several calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CardSystemCheckResultDbQueries : Transacter {
    fun insert(cardSystemCheckResultDb: CardSystemCheckResultDb)

    fun selectById(id: String): Query<CardSystemCheckResultDb>

    fun selectAll(): Query<AccountDb>

    fun removeById(id: String)

    /**
     * The five lambda parameters follow the CardSystemCheckResultDb constructor order, so
     * ::CardSystemCheckResultDb fits as the mapper, since T only needs to be non-null.
     */
    fun <T : Any> selectById(id: String, mapper: (
    id: String,
    isBeingUsed: String?,
    existed: Boolean?,
    cardSystemKey: Long?,
    cardNumber: Long?
  ) -> T): Query<T>

    fun removeAll()

    fun <T : Any> selectAll(mapper: (
    id: String,
    accountIndex: Long?,
    uniqueName: String?,
    status: String?,
    currency: String?,
    accountType: String?,
    referenceName: String?,
    isDefault: Boolean?,
    allowanceRequestBlocked: Boolean?,
    userId: String?,
    stableId: String?,
    idInDao: String?
  ) -> T): Query<T>
}
