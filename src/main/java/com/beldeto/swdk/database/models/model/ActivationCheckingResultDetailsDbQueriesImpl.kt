/*
 * Keeps ActivationCheckingResultDetailsDb rows in the database through SQLDelight. Callers can
 * insert or replace a row, delete all rows or one row by id, and observe a single row by id. Every
 * write statement carries its own fixed identifier, and afterwards it notifies the queries
 * registered in selectById so they re-read the table. The two SMS flags are stored as 1/0 longs,
 * and the generic selectById lets a caller map the eleven columns to any non-null type.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ActivationCheckingResultDetailsDb
import com.beldeto.swdk.database.models.ActivationCheckingResultDetailsDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ActivationCheckingResultDetailsDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ActivationCheckingResultDetailsDbQueries {
  /**
   * Live selectById queries register here. Writes notify this list, so a query that is not in it
   * would never refresh.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: ActivationCheckingResultDetailsDb): Unit {
    // The values are positional, so the eleven binds must match the table's column order exactly;
    // if a column is added to the schema, both this statement and the cursor indexes in the mapper
    // have to move with it.
    driver.execute(539_279_498, """INSERT OR REPLACE INTO ActivationCheckingResultDetailsDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 11) {
      bindString(1, db.id)
      bindLong(2, db.companyKey)
      bindString(3, db.avatarUrl)
      bindString(4, db.salutation)
      bindString(5, db.phone)
      // Nullable flag encoding: null stays NULL, true becomes 1L, false becomes 0L; phoneSms at
      // index 9 uses the same rule.
      bindLong(6, db.phone2Sms?.let { if (it) 1L else 0L })
      bindString(7, db.phone2)
      bindString(8, db.email)
      bindLong(9, db.phoneSms?.let { if (it) 1L else 0L })
      bindLong(10, db.nameId)
      bindLong(11, db.countryid)
    }
    // Listeners are notified even when REPLACE only overwrote an identical row, so observers may
    // re-query without any visible change.
    notifyQueries(539_279_498) { database.activationCheckingResultDetailsDbQueries.selectById
    }
  }

  public override fun removeAll(): Unit {
    driver.execute(-130_224_372, """DELETE FROM ActivationCheckingResultDetailsDb""", 0)
    notifyQueries(-130_224_372) { database.activationCheckingResultDetailsDbQueries.selectById
    }
  }

  public override fun removeById(id: String): Unit {
    // The delete removes at most the row with the matching id and does nothing when no row has it,
    // but listeners are notified in either case.
    driver.execute(258_053_063, """
    |DELETE FROM ActivationCheckingResultDetailsDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(258_053_063) { database.activationCheckingResultDetailsDbQueries.selectById }
  }

  public override fun selectById(id: String): Query<ActivationCheckingResultDetailsDb> =
      selectById(id) { id_, companyKey, avatarUrl, salutation, phone, phone2Sms, phone2, email, phoneSms, nameId, countryid ->
    ActivationCheckingResultDetailsDb(
      id_,
      companyKey,
      avatarUrl,
      salutation,
      phone,
      phone2Sms,
      phone2,
      email,
      phoneSms,
      nameId,
      countryid
    )
  }

  /**
   * Reads columns 0–10 in SELECT * order. Only the id is force-unwrapped, so a NULL id would throw
   * here, and flags at 5 and 8 are true only for exactly 1.
   */
  public override fun <T : Any> selectById(id: String,
                                           mapper: (String, Long?, String?, String?, String?, Boolean?, String?, String?, Boolean?, Long?, Long?) -> T): Query<T> =
      SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)?.let { it == 1L },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9),
      cursor.getLong(10)
    )
  }

  /**
   * Holds the id so that each re-execution, including one triggered by notifyQueries, binds the
   * same key.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1_798_493_247, """
    |SELECT *
    |FROM ActivationCheckingResultDetailsDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "ActivationCheckingResultDetailsDb.sq:selectById"
  }
}
