/*
 * Declares SQLDelight queries for alert notification rows; selectById either passes each row
 * through a caller's mapper or yields AlertNotificationDb objects.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AlertNotificationDbQueries : Transacter {
    fun <T : Any> selectById(id: String, mapper: (id: String, message: String?) -> T): Query<T>

    fun selectById(id: String): Query<AlertNotificationDb>

    fun insert(item: AlertNotificationDb)

    fun removeById(id: String)

    fun removeAll()
}
