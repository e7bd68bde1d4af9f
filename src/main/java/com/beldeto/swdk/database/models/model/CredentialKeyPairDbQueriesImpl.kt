/*
 * Inserts, clears and lists rows of the CredentialKeyPairDb table through a SqlDriver. Only the
 * selectAll query is tracked, and both writes notify that single list, so listeners on selectAll
 * re-run after each change.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CredentialKeyPairDb
import com.beldeto.swdk.database.models.CredentialKeyPairDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CredentialKeyPairDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CredentialKeyPairDbQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: CredentialKeyPairDb) {
    // Plain INSERT without OR REPLACE: a row that breaks a uniqueness constraint makes the
    // statement fail instead of overwriting the stored row.
    driver.execute(-598367657, """INSERT INTO CredentialKeyPairDb
|VALUES (?, ?, ?)""".trimMargin(), 3) {
          bindString(1, db.id)
          bindString(2, db.CertificateBase64Str)
          bindString(3, db.PrivateKeyBase64Str)
        }
    notifyQueries(-598367657) { database.credentialKeyPairDbQueries.selectAll }
  }

  override fun removeAll() {
    driver.execute(-189686241, """DELETE FROM CredentialKeyPairDb""", 0)
    notifyQueries(-189686241) { database.credentialKeyPairDbQueries.selectAll }
  }

  override fun selectAll(): Query<CredentialKeyPairDb> = selectAll { id, certificateBase64Str,
      privateKeyBase64Str ->
    CredentialKeyPairDb(
      id,
      certificateBase64Str,
      privateKeyBase64Str
    )
  }

  /**
   * Columns are read by position (id, then certificate, then private key), so the table's column
   * order must match. The id at index 0 must be non-null, or !! throws.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    certificateBase64Str: String?,
    privateKeyBase64Str: String?
  ) -> T): Query<T> = Query(1106931367, selectAll, driver, "CredentialKeyPairDb.sq", "selectAll",
      """SELECT * FROM CredentialKeyPairDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }
}
