/*
 * Wraps a process-wide IDatabase so callers can store and read BaseEntity objects by type. init
 * opens the database once, giving it a cipher-key source and file operations. The typed get, set
 * and delete calls convert between entities and database objects through MapperManager. Each data
 * call checks databaseEngine on every use: once setDbEngine has set it, calls go to that engine,
 * otherwise to the per-type base query. Until IDatabase has an instance, the database property
 * throws AppNeedsToBeInitialized.
 */
package com.beldeto.swdk.infrastructure.database

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.database.contracts.DatabaseContext
import com.beldeto.swdk.database.contracts.IBaseQueryWithTableName
import com.beldeto.swdk.database.contracts.IDatabase
import com.beldeto.swdk.database.contracts.IFileSystem
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.database.helper.DbConst
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.infrastructure.keychain.IKeyChainAdapter
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.file.system.FileSystem

import kotlin.reflect.KClass

/**
 * The private constructor means the companion's instance is the only DatabaseHelper.
 */
class DatabaseHelper private constructor() {

    // Optional engine that replaces the default database queries when set
    var databaseEngine: IBaseQueryWithTableName<Any>? = null

    /**
     * IDatabase.instance is read again on every access, so this property starts working as soon as
     * init succeeds.
     */
    val database: IDatabase
        get() = IDatabase.instance
            ?: throw ErrorDetail(errorCode = ErrorCode.AppNeedsToBeInitialized, message = "Database not initialized")

    @Throws(ErrorDetail::class)
    fun init(context: BaseContext) {
        // Later calls return here, so a second context cannot reopen or rekey a database that is
        // already open.
        if (IDatabase.instance != null) {
            return
        }
        try {
            IDatabase.init(
                object : DatabaseContext {
                    // Throws if the context has no application context.
                    override val appContext: Any
                        get() = context.applicationContext!!

                    override val key: String?
                        get() {
                            // In Testing mode no key is supplied.
                            if (context.appMode == AppMode.Testing) {
                                return null
                            }
                            // The device adapter's doUpdateKeyChainKey runs before getCipherKey,
                            // so the key that is returned is read after that update.
                            InfraManager.instance.getInstance<IDeviceAdapter>(IDeviceAdapter::class, context).doUpdateKeyChainKey()
                            return InfraManager.instance.getInstance<IKeyChainAdapter>(IKeyChainAdapter::class).getCipherKey()
                        }
                },
                object : IFileSystem {
                    override fun deleteFile(file: String) {
                        FileAdapter(context).deleteFileOrDirectory(file, true)
                    }

                    override fun exists(file: String): Boolean {
                        return FileSystem.exists(file)
                    }

                    // Empty when the contents directory has no absolute path.
                    override val contentDir: String
                        get() = FileSystem.contentsDirectory.absolutePath?.component.orEmpty()
                }
            )
        } catch (e: Exception) {
            // Only an exception whose message is exactly "InvalidDatabase" becomes DbError. Any
            // other exception is wrapped unchanged in ErrorDetail.
            if (e.message == "InvalidDatabase") {
                throw ErrorDetail(errorCode = ErrorCode.DbError, message = "Invalid database")
            }
            throw ErrorDetail(e)
        }
    }

    /**
     * Replaces the route for every later data call on the shared instance, including the ones
     * already in use elsewhere.
     */
    fun setDbEngine(engine: IBaseQueryWithTableName<Any>) {
        databaseEngine = engine
    }

    fun clearTemporaryXamarinDriver() {
        database.clearTemporaryXamarinDriver()
    }

    fun close() {
        database.close()
    }

    fun clearAll() {
        // Each class in DbConst.mapper's values is cleared, and the delete results are ignored.
        for (table in DbConst.mapper.values) {
            doDeleteAll(table)
        }
    }

    private fun doDeleteAll(table: KClass<*>) {
        val engine = databaseEngine
        if (engine == null) {
            // A table with no base query is skipped without error.
            database.getBaseQuery(table)?.deleteAll()
        } else {
            engine.deleteAll(table)
        }
    }

    /**
     * Inline and reified so that T::class is known at the call site. The result is null when there
     * is no base query, no stored object, or the mapper returns null.
     */
    inline fun <reified T : BaseEntity> get(id: String): T? {
        val dbObject = if (databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.get(id)
        } else {
            databaseEngine!!.get(T::class, id)
        }
        return dbObject?.let { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) }
    }

    inline fun <reified T : BaseEntity> getAll(): List<T> {
        val all = if (databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.getAll()
        } else {
            databaseEngine!!.getAll(T::class)
        }
        // A type with no base query gives an empty list instead of null.
        if (all == null) {
            return emptyList()
        }
        // mapNotNull drops objects the mapper cannot convert, so the list can be shorter than what
        // is stored.
        return all.mapNotNull { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) }
    }

    inline fun <reified T : BaseEntity> getAllByParent(parentId: String): List<T> {
        val allByParent = if (databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.getAllByParent(parentId)
        } else {
            databaseEngine!!.getAllByParent(T::class, parentId)
        }
        if (allByParent == null) {
            return emptyList()
        }
        return allByParent.mapNotNull { MapperManager.getEntityToDbMapper<T>().fromDbToEntity(it) }
    }

    inline fun <reified T : BaseEntity> set(entity: T): Boolean {
        // If the entity cannot be mapped, false is returned before anything is written.
        val dbObject = MapperManager.getEntityToDbMapper<T>().fromEntityToDb(entity) ?: return false
        val result = if (databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.set(dbObject)
        } else {
            databaseEngine!!.set(T::class, dbObject)
        }
        // A missing base query counts as failure.
        return result ?: false
    }

    inline fun <reified T : BaseEntity> delete(id: String): Boolean {
        val result = if (databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.delete(id)
        } else {
            databaseEngine!!.delete(T::class, id)
        }
        // As in set, a type with no base query returns false.
        return result ?: false
    }

    inline fun <reified T : BaseEntity> deleteAll(): Boolean {
        val result = if (databaseEngine == null) {
            DbUtil.getBaseQuery(T::class)?.deleteAll()
        } else {
            databaseEngine!!.deleteAll(T::class)
        }
        return result ?: false
    }

    companion object {
        /**
         * Created eagerly when the companion loads. init must still be called before use.
         */
        val instance = DatabaseHelper()
    }
}
