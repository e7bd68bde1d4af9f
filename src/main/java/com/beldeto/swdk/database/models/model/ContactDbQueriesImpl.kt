/*
 * Implements the ContactDb queries on a SQLDelight SqlDriver. Each write (insert, removeAll,
 * removeById) runs one SQL statement and then calls notifyQueries with that statement's own
 * number. It hands over both listener lists, so every live selectAll and selectById Query re-runs.
 * The reads build Query objects whose cursor lambda converts the 28 columns by position. It turns
 * the two SMS flags from 0/1 integers back into Booleans. The database parameter is used only to
 * reach the listener lists through database.contactDbQueries.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.database.models.ContactDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ContactDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ContactDbQueries {
  /**
   * Queries created by selectAll register here, and every write reads this list to decide whom to
   * notify.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds every SelectByIdQuery, whatever id it was built with, so a write to any row notifies all
   * of them.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(contact: ContactDb) {
    // INSERT OR REPLACE removes a row that clashes on a unique key before inserting, so
    // re-inserting an existing contact overwrites it instead of failing. VALUES names no columns,
    // so the 28 binds must follow the table's column order exactly.
    driver.execute(2135434094, """
        |INSERT OR REPLACE INTO ContactDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 28) {
          bindString(1, contact.id)
          bindString(2, contact.languages)
          bindLong(3, contact.otherId)
          bindString(4, contact.workingHours)
          bindString(5, contact.userName)
          bindLong(6, contact.countryId)
          bindString(7, contact.avatarUrl)
          bindString(8, contact.firstName)
          bindString(9, contact.middleName)
          bindString(10, contact.lastName)
          bindString(11, contact.email)
          bindString(12, contact.facebookId)
          bindString(13, contact.linkedIn)
          bindString(14, contact.phone)
          bindString(15, contact.userInfo)
          bindString(16, contact.userInfo1)
          bindString(17, contact.userInfo2)
          bindString(18, contact.userInfo3)
          // Booleans are stored as integers: true becomes 1L, false 0L, and null stays null. For
          // example, phoneSms = false binds 0L.
          bindLong(19, contact.phoneSms?.let { if (it) 1L else 0L })
          bindString(20, contact.phone2)
          bindLong(21, contact.phone2SMS?.let { if (it) 1L else 0L })
          bindString(22, contact.skype)
          bindString(23, contact.home)
          bindString(24, contact.office)
          bindString(25, contact.address)
          bindString(26, contact.custom)
          bindLong(27, contact.role)
          bindString(28, contact.orgId)
        }
    // Notification runs only after the statement has executed. The lambda supplies the queries to
    // re-run, joining both lists so open select-all and select-by-id queries see the change.
    notifyQueries(2135434094) { database.contactDbQueries.selectAll +
        database.contactDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(1475350642, """DELETE FROM ContactDb""", 0)
    notifyQueries(1475350642) { database.contactDbQueries.selectAll +
        database.contactDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // An id with no matching row deletes nothing, yet the notification below still fires.
    driver.execute(1310500113, """DELETE FROM ContactDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(1310500113) { database.contactDbQueries.selectAll +
        database.contactDbQueries.selectById }
  }

  /**
   * Passes the ContactDb constructor as the mapper, so its parameters must line up with the 28
   * column values in this order.
   */
  public override fun selectAll(): Query<ContactDb> = selectAll(::ContactDb)

  /**
   * Builds a Query on the selectAll listener list. Its cursor lambda runs once per row and reads
   * each column by index. Column 0 is forced non-null by !!, so a null id would throw. Columns 18
   * and 20 read true only when the stored value is exactly 1; any other number reads false, and
   * null stays null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    languages: String?,
    otherId: Long?,
    workingHours: String?,
    userName: String?,
    countryId: Long?,
    avatarUrl: String?,
    firstName: String?,
    middleName: String?,
    lastName: String?,
    email: String?,
    facebookId: String?,
    linkedIn: String?,
    phone: String?,
    userInfo: String?,
    userInfo1: String?,
    userInfo2: String?,
    userInfo3: String?,
    phoneSms: Boolean?,
    phone2: String?,
    phone2SMS: Boolean?,
    skype: String?,
    home: String?,
    office: String?,
    address: String?,
    custom: String?,
    role: Long?,
    orgId: String?
  ) -> T): Query<T> = Query(-1745419207, selectAll, driver,
      "ContactDb.sq", "selectAll", "SELECT * FROM ContactDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18)?.let { it == 1L },
      cursor.getString(19),
      cursor.getLong(20)?.let { it == 1L },
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getLong(26),
      cursor.getString(27)
    )
  }

  public override fun selectById(id: String): Query<ContactDb> = selectById(id, ::ContactDb)

  /**
   * Returns a SelectByIdQuery that re-binds the id on every execute; the column mapping is the
   * same as in selectAll.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    languages: String?,
    otherId: Long?,
    workingHours: String?,
    userName: String?,
    countryId: Long?,
    avatarUrl: String?,
    firstName: String?,
    middleName: String?,
    lastName: String?,
    email: String?,
    facebookId: String?,
    linkedIn: String?,
    phone: String?,
    userInfo: String?,
    userInfo1: String?,
    userInfo2: String?,
    userInfo3: String?,
    phoneSms: Boolean?,
    phone2: String?,
    phone2SMS: Boolean?,
    skype: String?,
    home: String?,
    office: String?,
    address: String?,
    custom: String?,
    role: Long?,
    orgId: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getLong(18)?.let { it == 1L },
      cursor.getString(19),
      cursor.getLong(20)?.let { it == 1L },
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getLong(26),
      cursor.getString(27)
    )
  }

  /**
   * Query subclass whose execute runs the id-filtered SELECT each time it is asked. It registers
   * on the selectById list passed to the superclass, so any write triggers re-execution.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1726620730,
        """SELECT * FROM ContactDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "ContactDb.sq:selectById"
  }
}
