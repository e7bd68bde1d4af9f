package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface PasscodeDBQueries : Transacter {
    fun upsert(passcodeDb: PasscodeDb)

    /**
     * Only id is non-null; the flags come as Boolean and the counters as Long.
     */
    fun <T : Any> selectById(id: String, mapper: (
    id: String,
    enabled: Boolean?,
    initialized: Boolean?,
    length: Long?,
    minuteTimeout: Long?,
    secret: String?,
    touchIdAllowed: Boolean?,
    timeoutAfter: Long?,
    isSecretValid: Boolean?,
    wrongCount: Long?,
  ) -> T): Query<T>

    fun selectById(id: String): Query<PasscodeDb>

    fun remove(id: String)

    fun removeAll()
}
