package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface PasscodeDBQueries : Transacter {
    fun upsert(passcodeDb: PasscodeDb)

    /**
     * Every column here is non-null. The notify_* fields and require_passcode_on_share come as
     * Long, not Boolean.
     */
    fun <T : Any> selectById(id: String, mapper: (
    id: String,
    is_authentication_enabled: Boolean,
    is_enabled: Boolean,
    notify_on_activity: Long,
    notify_when_pass_accessed: Long,
    pass_id: String,
    require_passcode: Boolean,
    require_passcode_interval: Long,
    require_passcode_on_change: Boolean,
    require_passcode_on_share: Long
    ) -> T): Query<T>

    fun selectById(id: String): Query<PasscodeDb>

    fun remove(id: String)

    fun removeAll()
}
