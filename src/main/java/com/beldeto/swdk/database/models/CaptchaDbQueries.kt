/*
 * Declares SQLDelight queries over CaptchaDb rows, with Transacter letting several calls share one
 * transaction. Each select comes plain or with a mapper whose four parameters follow the CaptchaDb
 * constructor order.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CaptchaDbQueries : Transacter {
    fun removeAll()

    fun insert(captchaDb: CaptchaDb)

    fun removeById(id: String)

    fun selectById(id: String): Query<CaptchaDb>

    fun <T : Any> selectById(id: String, mapper: (id: String, base64Image: String?, code: String?, base64Voice: String?) -> T): Query<T>

    fun selectAll(): Query<CaptchaDb>

    fun <T : Any> selectAll(mapper: (id: String, base64Image: String?, code: String?, base64Voice: String?) -> T): Query<T>
}
