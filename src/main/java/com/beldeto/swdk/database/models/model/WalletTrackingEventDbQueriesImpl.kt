/*
 * Writes, deletes and reads rows of the WalletTrackingEventDb table through a SqlDriver, turning
 * each 24-column row into a WalletTrackingEventDb or into any type a caller's mapper builds. After
 * running its SQL, each write calls notifyQueries with all three listener lists, so live Query
 * objects from the select methods are told their results may have changed and can re-run. Each
 * select comes in two forms: one takes a 24-argument mapper and reads the cursor by column index,
 * and the other passes the WalletTrackingEventDb constructor as that mapper. The insert binding
 * order and the read indices both depend on the table's column order, because the SQL names no
 * columns.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.database.models.WalletTrackingEventDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * TransacterImpl supplies transactions and notifyQueries, and the database reference is used only
 * to reach the listener lists through database.walletTrackingEventDbQueries when a write notifies.
 */
internal class WalletTrackingEventDbQueriesImpl(
      private val database: AppDatabaseImpl,
      private val driver: SqlDriver
    ) : TransacterImpl(driver), WalletTrackingEventDbQueries {
      /**
       * Holds the selectById queries that currently have listeners, and every write notifies it;
       * copy-on-write lets a write iterate it while listeners are added or removed.
       */
      internal val selectById: MutableList<Query<*>> = copyOnWriteList()

      /**
       * Listener list for SelectAllByUserIdQuery instances, notified by every write.
       */
      internal val selectAllByUserId: MutableList<Query<*>> = copyOnWriteList()

      /**
       * Listener list passed to the Query built by the generic selectAll, notified by every write.
       */
      internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

      /**
       * Because the VALUES list names no columns, the 24 parameters must stay in the table's
       * declared column order; OR REPLACE means a row that conflicts on a unique key is deleted
       * and replaced rather than failing.
       */
      public override fun insert(db: WalletTrackingEventDb) {
        // The integer is the driver's statement identifier, so the prepared statement can be
        // reused on later inserts; the trailing 24 is the parameter count.
        driver.execute(903064447,
            """
            |INSERT OR REPLACE INTO WalletTrackingEventDb
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 24) {
          bindString(1, db.id)
          bindString(2, db.userId)
          bindLong(3, db.requestTime)
          bindLong(4, db.eventTime)
          bindLong(5, db.updatedTime)
          // Int fields are widened to Long for binding, and a null Int stays null through ?. and
          // is bound as SQL NULL.
          bindLong(6, db.numberOfCalls?.toLong())
          bindLong(7, db.numberOfFailedAttempts?.toLong())
          bindLong(8, db.eventResult?.toLong())
          bindString(9, db.errorCode)
          bindString(10, db.errorDescription)
          bindString(11, db.tag)
          bindLong(12, db.eventType?.toLong())
          bindString(13, db.appVersion)
          bindString(14, db.extraInformation)
          bindString(15, db.commandHexStr)
          bindString(16, db.sensorName)
          bindString(17, db.sensorSerial)
          bindLong(18, db.dataLength?.toLong())
          bindLong(19, db.sensorType?.toLong())
          bindLong(20, db.averageTime)
          bindLong(21, db.sensorRssi?.toLong())
          bindString(22, db.requestUrl)
          bindString(23, db.method)
          // The 24th parameter binds data_, the last column, so adding a table column needs one
          // more placeholder, one more bind here and a new cursor index in every mapper.
          bindString(24, db.data_)
        }
        // All three lists are notified because an inserted or replaced row can affect the results
        // of any of the selects.
        notifyQueries(903064447, { database.walletTrackingEventDbQueries.selectAll +
                database.walletTrackingEventDbQueries.selectById +
                database.walletTrackingEventDbQueries.selectAllByUserId })
      }

      public override fun removeAll() {
        // With no placeholders, the parameter count is 0 and no binding block is passed.
        driver.execute(1184703479, """DELETE FROM WalletTrackingEventDb""", 0)
        notifyQueries(1184703479, { database.walletTrackingEventDbQueries.selectAll +
                database.walletTrackingEventDbQueries.selectById +
                database.walletTrackingEventDbQueries.selectAllByUserId })
      }

      /**
       * A null userId deletes the rows whose userId is NULL, not all rows.
       */
      public override fun removeAllByUserId(userId: String?) {
        // SQL "= NULL" never matches, so null switches the operator to IS; for example a null
        // userId gives "WHERE userId IS ?" bound to NULL. Because the SQL text varies, the
        // identifier is null and the statement gets no single cache entry.
        driver.execute(null, """
        |DELETE FROM WalletTrackingEventDb
        |WHERE userId ${ if (userId == null) "IS" else "=" } ?
        """.trimMargin(), 1) {
          bindString(1, userId)
        }
        notifyQueries(591456916, { database.walletTrackingEventDbQueries.selectAll +
                database.walletTrackingEventDbQueries.selectById +
                database.walletTrackingEventDbQueries.selectAllByUserId })
      }

      /**
       * Deletes at most the rows whose id equals the given value; an unknown id deletes nothing
       * and still notifies.
       */
      public override fun removeById(id: String) {
        driver.execute(-1928856516, """
        |DELETE FROM WalletTrackingEventDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
        notifyQueries(-1928856516, { database.walletTrackingEventDbQueries.selectAll +
                database.walletTrackingEventDbQueries.selectById +
                database.walletTrackingEventDbQueries.selectAllByUserId })
      }

      /**
       * Delegates to the generic overload with the WalletTrackingEventDb constructor as the
       * mapper, passing every column through unchanged.
       */
      public override fun selectAll(): Query<WalletTrackingEventDb> = selectAll { id, userId,
          requestTime, eventTime, updatedTime, numberOfCalls, numberOfFailedAttempts, eventResult,
          errorCode, errorDescription, tag, eventType, appVersion, extraInformation,
          commandHexStr, sensorName, sensorSerial, dataLength, sensorType, averageTime, sensorRssi,
          requestUrl, method, data_ ->
        WalletTrackingEventDb(
          id,
          userId,
          requestTime,
          eventTime,
          updatedTime,
          numberOfCalls,
          numberOfFailedAttempts,
          eventResult,
          errorCode,
          errorDescription,
          tag,
          eventType,
          appVersion,
          extraInformation,
          commandHexStr,
          sensorName,
          sensorSerial,
          dataLength,
          sensorType,
          averageTime,
          sensorRssi,
          requestUrl,
          method,
          data_
        )
      }

      /**
       * Reads columns 0 to 23 in SELECT * order. Column 0 is asserted non-null, so a row with a
       * NULL id throws when mapped. Integer columns come back as Long and are narrowed with
       * toInt(), which keeps only the low 32 bits, so 4294967297 becomes 1. The query registers in
       * the selectAll list, so writes re-trigger it.
       */
      public override fun <T : Any> selectAll(mapper: (
        id: String,
        userId: String?,
        requestTime: Long?,
        eventTime: Long?,
        updatedTime: Long?,
        numberOfCalls: Int?,
        numberOfFailedAttempts: Int?,
        eventResult: Int?,
        errorCode: String?,
        errorDescription: String?,
        tag: String?,
        eventType: Int?,
        appVersion: String?,
        extraInformation: String?,
        commandHexStr: String?,
        sensorName: String?,
        sensorSerial: String?,
        dataLength: Int?,
        sensorType: Int?,
        averageTime: Long?,
        sensorRssi: Int?,
        requestUrl: String?,
        method: String?,
        data_: String?
      ) -> T): Query<T> = Query(-1813646209, selectAll, driver, "WalletTrackingEventDb.sq",
          "selectAll", """SELECT * FROM WalletTrackingEventDb""") { cursor ->
        mapper(
          cursor.getString(0)!!,
          cursor.getString(1),
          cursor.getLong(2),
          cursor.getLong(3),
          cursor.getLong(4),
          cursor.getLong(5)?.toInt(),
          cursor.getLong(6)?.toInt(),
          cursor.getLong(7)?.toInt(),
          cursor.getString(8),
          cursor.getString(9),
          cursor.getString(10),
          cursor.getLong(11)?.toInt(),
          cursor.getString(12),
          cursor.getString(13),
          cursor.getString(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.toInt(),
          cursor.getLong(18)?.toInt(),
          cursor.getLong(19),
          cursor.getLong(20)?.toInt(),
          cursor.getString(21),
          cursor.getString(22),
          cursor.getString(23)
        )
      }

      /**
       * The lambda's second parameter is named userId_ so that it does not shadow the method's
       * userId argument.
       */
      public override fun selectAllByUserId(userId: String?): Query<WalletTrackingEventDb> =
          selectAllByUserId(userId) { id, userId_, requestTime, eventTime, updatedTime, numberOfCalls,
          numberOfFailedAttempts, eventResult, errorCode, errorDescription, tag, eventType, appVersion,
          extraInformation, commandHexStr, sensorName, sensorSerial, dataLength, sensorType,
          averageTime, sensorRssi, requestUrl, method, data_ ->
        WalletTrackingEventDb(
          id,
          userId_,
          requestTime,
          eventTime,
          updatedTime,
          numberOfCalls,
          numberOfFailedAttempts,
          eventResult,
          errorCode,
          errorDescription,
          tag,
          eventType,
          appVersion,
          extraInformation,
          commandHexStr,
          sensorName,
          sensorSerial,
          dataLength,
          sensorType,
          averageTime,
          sensorRssi,
          requestUrl,
          method,
          data_
        )
      }

      /**
       * Wraps the same column-index mapping in SelectAllByUserIdQuery, which keeps the userId for
       * each run.
       */
      public override fun <T : Any> selectAllByUserId(userId: String?, mapper: (
        id: String,
        userId: String?,
        requestTime: Long?,
        eventTime: Long?,
        updatedTime: Long?,
        numberOfCalls: Int?,
        numberOfFailedAttempts: Int?,
        eventResult: Int?,
        errorCode: String?,
        errorDescription: String?,
        tag: String?,
        eventType: Int?,
        appVersion: String?,
        extraInformation: String?,
        commandHexStr: String?,
        sensorName: String?,
        sensorSerial: String?,
        dataLength: Int?,
        sensorType: Int?,
        averageTime: Long?,
        sensorRssi: Int?,
        requestUrl: String?,
        method: String?,
        data_: String?
      ) -> T): Query<T> = SelectAllByUserIdQuery(userId) { cursor ->
        mapper(
          cursor.getString(0)!!,
          cursor.getString(1),
          cursor.getLong(2),
          cursor.getLong(3),
          cursor.getLong(4),
          cursor.getLong(5)?.toInt(),
          cursor.getLong(6)?.toInt(),
          cursor.getLong(7)?.toInt(),
          cursor.getString(8),
          cursor.getString(9),
          cursor.getString(10),
          cursor.getLong(11)?.toInt(),
          cursor.getString(12),
          cursor.getString(13),
          cursor.getString(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.toInt(),
          cursor.getLong(18)?.toInt(),
          cursor.getLong(19),
          cursor.getLong(20)?.toInt(),
          cursor.getString(21),
          cursor.getString(22),
          cursor.getString(23)
        )
      }

      /**
       * The lambda's first parameter is named id_ so that it does not shadow the method's id
       * argument.
       */
      public override fun selectById(id: String): Query<WalletTrackingEventDb> = selectById(id) { id_,
          userId, requestTime, eventTime, updatedTime, numberOfCalls, numberOfFailedAttempts,
          eventResult, errorCode, errorDescription, tag, eventType, appVersion, extraInformation,
          commandHexStr, sensorName, sensorSerial, dataLength, sensorType, averageTime, sensorRssi,
          requestUrl, method, data_ ->
        WalletTrackingEventDb(
          id_,
          userId,
          requestTime,
          eventTime,
          updatedTime,
          numberOfCalls,
          numberOfFailedAttempts,
          eventResult,
          errorCode,
          errorDescription,
          tag,
          eventType,
          appVersion,
          extraInformation,
          commandHexStr,
          sensorName,
          sensorSerial,
          dataLength,
          sensorType,
          averageTime,
          sensorRssi,
          requestUrl,
          method,
          data_
        )
      }

      /**
       * Uses the same column-index mapping as the other selects, through SelectByIdQuery bound to
       * the given id.
       */
      public override fun <T : Any> selectById(id: String, mapper: (
        id: String,
        userId: String?,
        requestTime: Long?,
        eventTime: Long?,
        updatedTime: Long?,
        numberOfCalls: Int?,
        numberOfFailedAttempts: Int?,
        eventResult: Int?,
        errorCode: String?,
        errorDescription: String?,
        tag: String?,
        eventType: Int?,
        appVersion: String?,
        extraInformation: String?,
        commandHexStr: String?,
        sensorName: String?,
        sensorSerial: String?,
        dataLength: Int?,
        sensorType: Int?,
        averageTime: Long?,
        sensorRssi: Int?,
        requestUrl: String?,
        method: String?,
        data_: String?
      ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
        mapper(
          cursor.getString(0)!!,
          cursor.getString(1),
          cursor.getLong(2),
          cursor.getLong(3),
          cursor.getLong(4),
          cursor.getLong(5)?.toInt(),
          cursor.getLong(6)?.toInt(),
          cursor.getLong(7)?.toInt(),
          cursor.getString(8),
          cursor.getString(9),
          cursor.getString(10),
          cursor.getLong(11)?.toInt(),
          cursor.getString(12),
          cursor.getString(13),
          cursor.getString(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.toInt(),
          cursor.getLong(18)?.toInt(),
          cursor.getLong(19),
          cursor.getLong(20)?.toInt(),
          cursor.getString(21),
          cursor.getString(22),
          cursor.getString(23)
        )
      }

      /**
       * Declared inner so that it can use the outer driver and register in the outer
       * selectAllByUserId list, which is how the writes reach it.
       */
      private inner class SelectAllByUserIdQuery<out T : Any>(
        public val userId: String?,
        mapper: (SqlCursor) -> T
      ) : Query<T>(selectAllByUserId, mapper) {
        /**
         * The SQL is rebuilt on every execute, so a re-run after a notification reads current rows
         * for the same captured userId; null again selects IS, and the identifier is null because
         * the text varies.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(null, """
        |SELECT * FROM WalletTrackingEventDb
        |WHERE userId ${ if (userId == null) "IS" else "=" } ?
        """.trimMargin(), 1) {
          bindString(1, userId)
        }

        /**
         * Gives the query a readable label of file and query name for logging and debugging.
         */
        public override fun toString(): String = "WalletTrackingEventDb.sq:selectAllByUserId"
      }

      /**
       * An inner query bound to one id that registers in the selectById list, so each write
       * notifies it and it can re-run.
       */
      private inner class SelectByIdQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T
      ) : Query<T>(selectById, mapper) {
        /**
         * The SQL text is fixed, so a constant identifier lets the driver reuse the prepared
         * statement on every re-run.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(-388416332, """
        |SELECT * FROM WalletTrackingEventDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }

        /**
         * Gives the query a readable label of file and query name.
         */
        public override fun toString(): String = "WalletTrackingEventDb.sq:selectById"
      }
    }
