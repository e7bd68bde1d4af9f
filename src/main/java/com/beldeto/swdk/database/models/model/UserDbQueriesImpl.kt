/*
 * Implements the UserDb table's reads and writes on a SqlDriver. It turns a UserDb into 46 bound
 * SQL parameters, and it turns cursor rows back into UserDb objects or into any type a caller's
 * mapper builds. Each write (insert and the three removals) runs one statement and then calls
 * notifyQueries with all four listener lists, so every live select hears that its results may have
 * changed. Each read returns a Query that holds a mapper and a listener list, and its SQL runs
 * only when that Query is executed. The parameterized reads bind their arguments through the
 * private inner Query subclasses.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.database.models.UserDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * notifyQueries comes from TransacterImpl over the same driver. Inside a transaction started
 * through this transacter, notification waits until the transaction ends; outside one, it fires at
 * once. The database reference is used only to reach the listener lists, through
 * database.userDbQueries rather than this.
 */
internal class UserDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), UserDbQueries {
  /**
   * Listener registry for selectById queries. Each SelectByIdQuery passes this list to Query,
   * which adds itself here while it has listeners. Because the list is copy-on-write, listeners
   * can be added or removed while a notification is iterating over it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registry for selectUserByIsActive queries; the Query built in that method adds itself here
   * while it has listeners.
   */
  internal val selectUserByIsActive: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registry for selectAll queries, filled the same way by the Query built in selectAll.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registry for selectAllByAccountId queries, filled through the SelectAllByAccountIdQuery
   * constructor.
   */
  internal val selectAllByAccountId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Writes one UserDb as a full row, binding every column by position, so the order of the 46
   * binds must match the table's column order. A null field binds SQL NULL. With OR REPLACE, if
   * the new row breaks a uniqueness constraint of the table, SQLite deletes the conflicting row
   * and stores this one instead of failing.
   */
  public override fun insert(db: UserDb): Unit {
    // The same identifier goes to execute and to notifyQueries. The count 46 must equal the number
    // of ? marks in the VALUES list, or binding fails.
    driver.execute(-2107720320, """
    |INSERT OR REPLACE INTO UserDb
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 46) {
      // Bind positions start at 1 while the mappers read cursor columns from 0, so field n is
      // bound at n+1 and read at n. For example, accountId is bind 32 and cursor.getString(31).
      bindString(1, db.id)
      bindString(2, db.userName)
      bindLong(3, db.countryId)
      bindString(4, db.avatarUrl)
      bindString(5, db.avatarUrlFullPath)
      bindString(6, db.salutation)
      bindString(7, db.status)
      bindString(8, db.userStatus)
      bindString(9, db.fullName)
      bindString(10, db.firstName)
      bindString(11, db.middleName)
      bindString(12, db.lastName)
      bindString(13, db.email)
      bindString(14, db.deviceInfoId)
      bindString(15, db.facebookId)
      bindString(16, db.linkedIn)
      bindString(17, db.phone)
      bindString(18, db.userInfo)
      bindString(19, db.userInfo1)
      bindString(20, db.userInfo2)
      bindString(21, db.userInfo3)
      bindLong(22, db.visualTemplateId)
      // A nullable boolean becomes 1L, 0L or NULL. Reads turn 1 into true, any other number into
      // false and NULL into null, so a value written here reads back unchanged.
      bindLong(23, db.phoneSms?.let { if (it) 1L else 0L })
      bindString(24, db.phone2)
      bindLong(25, db.phone2SMS?.let { if (it) 1L else 0L })
      bindString(26, db.skype)
      bindString(27, db.home)
      bindString(28, db.office)
      bindString(29, db.address)
      bindLong(30, db.loginByPhoneAllowed?.let { if (it) 1L else 0L })
      bindString(31, db.cardTypes)
      bindString(32, db.accountId)
      bindLong(33, db.loginKey)
      bindString(34, db.token)
      // The Int is widened to Long for storage. Reads narrow it again with toInt, which keeps only
      // the low 32 bits if the column holds a value outside Int range.
      bindLong(35, db.autoAllocateLicenses?.let { it.toLong() })
      bindString(36, db.custom)
      bindString(37, db.hashTags)
      bindString(38, db.organizationId)
      bindLong(39, db.isUniversalUser?.let { if (it) 1L else 0L })
      bindLong(40, db.lastSync)
      bindLong(41, db.loginTime)
      bindLong(42, db.role)
      bindString(43, db.workingTime)
      bindLong(44, db.resetSabre?.let { if (it) 1L else 0L })
      bindLong(45, db.safetrustAdvanceUser?.let { if (it) 1L else 0L })
      bindLong(46, db.hasSafetrustAdminRoles?.let { if (it) 1L else 0L })
    }
    // All four lists are passed because a new or replaced row can change every select's result.
    // The lambda runs only when notification happens and builds a fresh combined list then, so a
    // notification delayed by a transaction reaches the queries registered at that moment.
    notifyQueries(-2107720320, {database.userDbQueries.selectUserByIsActive +
        database.userDbQueries.selectById + database.userDbQueries.selectAll +
        database.userDbQueries.selectAllByAccountId})
  }

  /**
   * Deletes every row with no condition, and an empty table is not an error. All four lists are
   * told, including selectUserByIsActive, whose join then finds no user.
   */
  public override fun removeAll(): Unit {
    driver.execute(-1302247850, """DELETE FROM UserDb""", 0)
    notifyQueries(-1302247850, {database.userDbQueries.selectUserByIsActive +
        database.userDbQueries.selectById + database.userDbQueries.selectAll +
        database.userDbQueries.selectAllByAccountId})
  }

  /**
   * Deletes the rows whose accountId equals the argument, or the rows with a NULL accountId when
   * the argument is null. Because the SQL text differs between those cases, execute gets a null
   * identifier, so the driver does not cache one prepared statement for both texts. The
   * notification still uses a fixed identifier.
   */
  public override fun removeAllByAccountId(accountId: String?): Unit {
    // A null accountId has to be matched with IS instead of =
    driver.execute(null, """DELETE FROM UserDb WHERE accountId ${ if (accountId == null) "IS" else "=" } ?""", 1) {
      // Binding null here pairs with IS ? to match NULL columns, since = NULL matches no row in
      // SQL.
      bindString(1, accountId)
    }
    // Every list is notified even though only one account's rows may go, since any of the selects
    // may have returned the deleted rows.
    notifyQueries(-1004736165, {database.userDbQueries.selectUserByIsActive +
        database.userDbQueries.selectById + database.userDbQueries.selectAll +
        database.userDbQueries.selectAllByAccountId})
  }

  /**
   * Deletes the row with this exact id. An id with no matching row changes nothing but still
   * notifies all four lists.
   */
  public override fun removeById(id: String): Unit {
    driver.execute(-1714936387, """
    |DELETE FROM UserDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-1714936387, {database.userDbQueries.selectUserByIsActive +
        database.userDbQueries.selectById + database.userDbQueries.selectAll +
        database.userDbQueries.selectAllByAccountId})
  }

  /**
   * Convenience form that passes the 46 mapped values straight into the UserDb constructor in
   * column order. Adding a column means changing the mapper signatures, every cursor mapping and
   * these constructor calls together.
   */
  public override fun selectAll(): Query<UserDb> = selectAll { id, userName, countryId, avatarUrl, avatarUrlFullPath, salutation, status, userStatus, fullName, firstName, middleName, lastName, email, deviceInfoId, facebookId, linkedIn, phone, userInfo, userInfo1, userInfo2, userInfo3, visualTemplateId, phoneSms, phone2, phone2SMS, skype, home, office, address, loginByPhoneAllowed, cardTypes, accountId, loginKey, token, autoAllocateLicenses, custom, hashTags, organizationId, universalUser, lastSync, loginTime, role, workingTime, resetSabre, safetrustAdvanceUser, hasSafetrustAdminRoles ->
    UserDb(
      id,
      userName,
      countryId,
      avatarUrl,
      avatarUrlFullPath,
      salutation,
      status,
      userStatus,
      fullName,
      firstName,
      middleName,
      lastName,
      email,
      deviceInfoId,
      facebookId,
      linkedIn,
      phone,
      userInfo,
      userInfo1,
      userInfo2,
      userInfo3,
      visualTemplateId,
      phoneSms,
      phone2,
      phone2SMS,
      skype,
      home,
      office,
      address,
      loginByPhoneAllowed,
      cardTypes,
      accountId,
      loginKey,
      token,
      autoAllocateLicenses,
      custom,
      hashTags,
      organizationId,
      universalUser,
      lastSync,
      loginTime,
      role,
      workingTime,
      resetSabre,
      safetrustAdvanceUser,
      hasSafetrustAdminRoles
    )
  }

  /**
   * Returns a lazy Query over SELECT *, and the SQL runs each time the Query is executed, not
   * here. The cursor lambda reads columns 0 to 45 by position and converts them back the way
   * insert wrote them. Column 0 is forced non-null with !!, so a row whose id is NULL makes the
   * mapping throw.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    userName: String?,
    countryId: Long?,
    avatarUrl: String?,
    avatarUrlFullPath: String?,
    salutation: String?,
    status: String?,
    userStatus: String?,
    fullName: String?,
    firstName: String?,
    middleName: String?,
    lastName: String?,
    email: String?,
    deviceInfoId: String?,
    facebookId: String?,
    linkedIn: String?,
    phone: String?,
    userInfo: String?,
    userInfo1: String?,
    userInfo2: String?,
    userInfo3: String?,
    visualTemplateId: Long?,
    phoneSms: Boolean?,
    phone2: String?,
    phone2SMS: Boolean?,
    skype: String?,
    home: String?,
    office: String?,
    address: String?,
    loginByPhoneAllowed: Boolean?,
    cardTypes: String?,
    accountId: String?,
    loginKey: Long?,
    token: String?,
    autoAllocateLicenses: Int?,
    custom: String?,
    hashTags: String?,
    organizationId: String?,
    universalUser: Boolean?,
    lastSync: Long?,
    loginTime: Long?,
    role: Long?,
    workingTime: String?,
    resetSabre: Boolean?,
    safetrustAdvanceUser: Boolean?,
    hasSafetrustAdminRoles: Boolean?
  ) -> T): Query<T> = Query(-5630242, selectAll, driver, "UserDb.sq", "selectAll", """SELECT * FROM UserDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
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
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getLong(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getLong(29)?.let { it == 1L },
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32),
      cursor.getString(33),
      cursor.getLong(34)?.toInt(),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38)?.let { it == 1L },
      cursor.getLong(39),
      cursor.getLong(40),
      cursor.getLong(41),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it == 1L }
    )
  }

  /**
   * Builds UserDb objects for one account. The row's own accountId arrives as accountId_ so it
   * does not shadow the method parameter; by the SQL filter, the two are equal or both null.
   */
  public override fun selectAllByAccountId(accountId: String?): Query<UserDb> = selectAllByAccountId(accountId) { id, userName, countryId, avatarUrl, avatarUrlFullPath, salutation, status, userStatus, fullName, firstName, middleName, lastName, email, deviceInfoId, facebookId, linkedIn, phone, userInfo, userInfo1, userInfo2, userInfo3, visualTemplateId, phoneSms, phone2, phone2SMS, skype, home, office, address, loginByPhoneAllowed, cardTypes, accountId_, loginKey, token, autoAllocateLicenses, custom, hashTags, organizationId, universalUser, lastSync, loginTime, role, workingTime, resetSabre, safetrustAdvanceUser, hasSafetrustAdminRoles ->
    UserDb(
      id,
      userName,
      countryId,
      avatarUrl,
      avatarUrlFullPath,
      salutation,
      status,
      userStatus,
      fullName,
      firstName,
      middleName,
      lastName,
      email,
      deviceInfoId,
      facebookId,
      linkedIn,
      phone,
      userInfo,
      userInfo1,
      userInfo2,
      userInfo3,
      visualTemplateId,
      phoneSms,
      phone2,
      phone2SMS,
      skype,
      home,
      office,
      address,
      loginByPhoneAllowed,
      cardTypes,
      accountId_,
      loginKey,
      token,
      autoAllocateLicenses,
      custom,
      hashTags,
      organizationId,
      universalUser,
      lastSync,
      loginTime,
      role,
      workingTime,
      resetSabre,
      safetrustAdvanceUser,
      hasSafetrustAdminRoles
    )
  }

  /**
   * Wraps the shared column mapping in a SelectAllByAccountIdQuery, which stores the argument and
   * binds it on every execution. The filter value is therefore fixed when the Query is created,
   * and later executions reuse it.
   */
  public override fun <T : Any> selectAllByAccountId(accountId: String?, mapper: (
    id: String,
    userName: String?,
    countryId: Long?,
    avatarUrl: String?,
    avatarUrlFullPath: String?,
    salutation: String?,
    status: String?,
    userStatus: String?,
    fullName: String?,
    firstName: String?,
    middleName: String?,
    lastName: String?,
    email: String?,
    deviceInfoId: String?,
    facebookId: String?,
    linkedIn: String?,
    phone: String?,
    userInfo: String?,
    userInfo1: String?,
    userInfo2: String?,
    userInfo3: String?,
    visualTemplateId: Long?,
    phoneSms: Boolean?,
    phone2: String?,
    phone2SMS: Boolean?,
    skype: String?,
    home: String?,
    office: String?,
    address: String?,
    loginByPhoneAllowed: Boolean?,
    cardTypes: String?,
    accountId: String?,
    loginKey: Long?,
    token: String?,
    autoAllocateLicenses: Int?,
    custom: String?,
    hashTags: String?,
    organizationId: String?,
    universalUser: Boolean?,
    lastSync: Long?,
    loginTime: Long?,
    role: Long?,
    workingTime: String?,
    resetSabre: Boolean?,
    safetrustAdvanceUser: Boolean?,
    hasSafetrustAdminRoles: Boolean?
  ) -> T): Query<T> = SelectAllByAccountIdQuery(accountId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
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
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getLong(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getLong(29)?.let { it == 1L },
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32),
      cursor.getString(33),
      cursor.getLong(34)?.toInt(),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38)?.let { it == 1L },
      cursor.getLong(39),
      cursor.getLong(40),
      cursor.getLong(41),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it == 1L }
    )
  }

  /**
   * id_ carries the row's id so it does not clash with the id parameter. The result is empty when
   * no row has this id; executeAsOneOrNull on it gives null in that case and throws if more than
   * one row comes back.
   */
  public override fun selectById(id: String): Query<UserDb> = selectById(id) { id_, userName, countryId, avatarUrl, avatarUrlFullPath, salutation, status, userStatus, fullName, firstName, middleName, lastName, email, deviceInfoId, facebookId, linkedIn, phone, userInfo, userInfo1, userInfo2, userInfo3, visualTemplateId, phoneSms, phone2, phone2SMS, skype, home, office, address, loginByPhoneAllowed, cardTypes, accountId, loginKey, token, autoAllocateLicenses, custom, hashTags, organizationId, universalUser, lastSync, loginTime, role, workingTime, resetSabre, safetrustAdvanceUser, hasSafetrustAdminRoles ->
    UserDb(
      id_,
      userName,
      countryId,
      avatarUrl,
      avatarUrlFullPath,
      salutation,
      status,
      userStatus,
      fullName,
      firstName,
      middleName,
      lastName,
      email,
      deviceInfoId,
      facebookId,
      linkedIn,
      phone,
      userInfo,
      userInfo1,
      userInfo2,
      userInfo3,
      visualTemplateId,
      phoneSms,
      phone2,
      phone2SMS,
      skype,
      home,
      office,
      address,
      loginByPhoneAllowed,
      cardTypes,
      accountId,
      loginKey,
      token,
      autoAllocateLicenses,
      custom,
      hashTags,
      organizationId,
      universalUser,
      lastSync,
      loginTime,
      role,
      workingTime,
      resetSabre,
      safetrustAdvanceUser,
      hasSafetrustAdminRoles
    )
  }

  /**
   * Same positional mapping as selectAll, run through SelectByIdQuery so the id is bound as a
   * parameter rather than placed into the SQL text.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    userName: String?,
    countryId: Long?,
    avatarUrl: String?,
    avatarUrlFullPath: String?,
    salutation: String?,
    status: String?,
    userStatus: String?,
    fullName: String?,
    firstName: String?,
    middleName: String?,
    lastName: String?,
    email: String?,
    deviceInfoId: String?,
    facebookId: String?,
    linkedIn: String?,
    phone: String?,
    userInfo: String?,
    userInfo1: String?,
    userInfo2: String?,
    userInfo3: String?,
    visualTemplateId: Long?,
    phoneSms: Boolean?,
    phone2: String?,
    phone2SMS: Boolean?,
    skype: String?,
    home: String?,
    office: String?,
    address: String?,
    loginByPhoneAllowed: Boolean?,
    cardTypes: String?,
    accountId: String?,
    loginKey: Long?,
    token: String?,
    autoAllocateLicenses: Int?,
    custom: String?,
    hashTags: String?,
    organizationId: String?,
    universalUser: Boolean?,
    lastSync: Long?,
    loginTime: Long?,
    role: Long?,
    workingTime: String?,
    resetSabre: Boolean?,
    safetrustAdvanceUser: Boolean?,
    hasSafetrustAdminRoles: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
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
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getLong(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getLong(29)?.let { it == 1L },
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32),
      cursor.getString(33),
      cursor.getLong(34)?.toInt(),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38)?.let { it == 1L },
      cursor.getLong(39),
      cursor.getLong(40),
      cursor.getLong(41),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it == 1L }
    )
  }

  /**
   * Builds the UserDb of the user that AppStateDb names as active, using the generic overload
   * below.
   */
  public override fun selectUserByIsActive(): Query<UserDb> = selectUserByIsActive { id, userName, countryId, avatarUrl, avatarUrlFullPath, salutation, status, userStatus, fullName, firstName, middleName, lastName, email, deviceInfoId, facebookId, linkedIn, phone, userInfo, userInfo1, userInfo2, userInfo3, visualTemplateId, phoneSms, phone2, phone2SMS, skype, home, office, address, loginByPhoneAllowed, cardTypes, accountId, loginKey, token, autoAllocateLicenses, custom, hashTags, organizationId, universalUser, lastSync, loginTime, role, workingTime, resetSabre, safetrustAdvanceUser, hasSafetrustAdminRoles ->
    UserDb(
      id,
      userName,
      countryId,
      avatarUrl,
      avatarUrlFullPath,
      salutation,
      status,
      userStatus,
      fullName,
      firstName,
      middleName,
      lastName,
      email,
      deviceInfoId,
      facebookId,
      linkedIn,
      phone,
      userInfo,
      userInfo1,
      userInfo2,
      userInfo3,
      visualTemplateId,
      phoneSms,
      phone2,
      phone2SMS,
      skype,
      home,
      office,
      address,
      loginByPhoneAllowed,
      cardTypes,
      accountId,
      loginKey,
      token,
      autoAllocateLicenses,
      custom,
      hashTags,
      organizationId,
      universalUser,
      lastSync,
      loginTime,
      role,
      workingTime,
      resetSabre,
      safetrustAdvanceUser,
      hasSafetrustAdminRoles
    )
  }

  /**
   * Joins UserDb with AppStateDb on activeUserId, so a user is returned only when some AppStateDb
   * row points at its id. No such row gives an empty result, and several AppStateDb rows naming
   * the same user return that user once per row. Selecting UserDb.* limits the columns to UserDb's
   * own 46, so the shared positional mapping stays valid.
   */
  public override fun <T : Any> selectUserByIsActive(mapper: (
    id: String,
    userName: String?,
    countryId: Long?,
    avatarUrl: String?,
    avatarUrlFullPath: String?,
    salutation: String?,
    status: String?,
    userStatus: String?,
    fullName: String?,
    firstName: String?,
    middleName: String?,
    lastName: String?,
    email: String?,
    deviceInfoId: String?,
    facebookId: String?,
    linkedIn: String?,
    phone: String?,
    userInfo: String?,
    userInfo1: String?,
    userInfo2: String?,
    userInfo3: String?,
    visualTemplateId: Long?,
    phoneSms: Boolean?,
    phone2: String?,
    phone2SMS: Boolean?,
    skype: String?,
    home: String?,
    office: String?,
    address: String?,
    loginByPhoneAllowed: Boolean?,
    cardTypes: String?,
    accountId: String?,
    loginKey: Long?,
    token: String?,
    autoAllocateLicenses: Int?,
    custom: String?,
    hashTags: String?,
    organizationId: String?,
    universalUser: Boolean?,
    lastSync: Long?,
    loginTime: Long?,
    role: Long?,
    workingTime: String?,
    resetSabre: Boolean?,
    safetrustAdvanceUser: Boolean?,
    hasSafetrustAdminRoles: Boolean?
  ) -> T): Query<T> = Query(-1950545131, selectUserByIsActive, driver, "UserDb.sq", "selectUserByIsActive", """
  |SELECT UserDb.* FROM UserDb
  |JOIN AppStateDb ON AppStateDb.activeUserId = UserDb.id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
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
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getLong(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getLong(29)?.let { it == 1L },
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32),
      cursor.getString(33),
      cursor.getLong(34)?.toInt(),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38)?.let { it == 1L },
      cursor.getLong(39),
      cursor.getLong(40),
      cursor.getLong(41),
      cursor.getString(42),
      cursor.getLong(43)?.let { it == 1L },
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it == 1L }
    )
  }

  /**
   * Query subclass for the accountId filter. It registers in the selectAllByAccountId list through
   * the Query constructor and rebuilds its SQL text on every execute from the stored accountId.
   * The null identifier again keeps the driver from caching either text.
   */
  private inner class SelectAllByAccountIdQuery<out T : Any>(
    public val accountId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectAllByAccountId, mapper) {
    // A null accountId has to be matched with IS instead of =
    override fun execute(): SqlCursor = driver.executeQuery(null, """SELECT * FROM UserDb WHERE accountId ${ if (accountId == null) "IS" else "=" } ?""", 1) {
      // Position 1 is the single ? in both forms of the text, so one bind serves the IS and =
      // variants.
      bindString(1, accountId)
    }

    /**
     * Gives the same file-and-query label that the selectAll and selectUserByIsActive Queries
     * receive through their constructors.
     */
    override fun toString(): String = "UserDb.sq:selectAllByAccountId"
  }

  /**
   * Query subclass for lookup by id. Its SQL text never changes, so it passes a constant
   * identifier, and the driver can reuse the prepared statement across executions.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-174496203, """
    |SELECT * FROM UserDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      // id is non-null by type, so = ? is enough and no IS form is needed.
      bindString(1, id)
    }

    /**
     * Label in the same file:query form as the other reads.
     */
    override fun toString(): String = "UserDb.sq:selectById"
  }
}
