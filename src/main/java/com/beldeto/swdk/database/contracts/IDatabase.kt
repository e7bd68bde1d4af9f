/*
 * Entry point to the database layer. The companion passes init and the shared instance through to
 * Database. The interface exposes the generated AppDatabase, query helpers looked up by class, and
 * scoped access to the two Xamarin databases.
 */
package com.beldeto.swdk.database.contracts

import com.beldeto.swdk.database.Database
import com.beldeto.swdk.database.models.AppDatabase
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV1
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV2
import kotlin.reflect.KClass

interface IDatabase {
    companion object {
        fun init(context: DatabaseContext, fileSystem: IFileSystem): Unit =
            Database.init(context, fileSystem)

        /**
         * Becomes null after IDatabaseDriverFactory.removeMainDb runs.
         */
        val instance: IDatabase?
            get() = Database.instance
    }

    val database: AppDatabase

    fun <Q : IExtraQuery> getExtraQuery(clazz: KClass<*>): Q?

    fun getBaseQuery(clazz: KClass<*>): IBaseQuery<Any>?

    suspend fun getXamarinDbv1(action: suspend (XamarinDatabaseV1) -> Boolean)

    suspend fun getXamarinDbv2(action: suspend (XamarinDatabaseV2) -> Boolean)

    fun clearTemporaryXamarinDriver()

    fun close()
}
