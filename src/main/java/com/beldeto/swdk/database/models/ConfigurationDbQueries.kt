package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlin.jvm.functions.FunctionN

interface ConfigurationDbQueries : Transacter {
    fun selectAll(): Query<ConfigurationDb>
    /**
     * FunctionN takes a vararg, so the compiler cannot check the argument count or types against
     * the columns.
     */
    fun <T : Any> selectAll(mapper: FunctionN<T>): Query<T>
    fun selectById(id: String): Query<ConfigurationDb>
    fun <T : Any> selectById(id: String, mapper: FunctionN<T>): Query<T>
    fun insert(db: ConfigurationDb)
    fun removeAll()
    fun removeById(id: String)
}
