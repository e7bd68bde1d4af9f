/*
 * Declares the operations on the user table: four reads, each offered as a UserDb overload and a
 * mapper overload, a single-row insert, and deletes by id, by accountId or of all rows. A mapper
 * overload passes every column to a caller lambda, which builds its own T instead of a UserDb;
 * only id arrives non-null. Reads return Query objects that run only when executed, and extending
 * Transacter lets several calls share one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface UserDbQueries : Transacter {
  /**
   * No rows are read until the caller executes the Query, for example with executeAsList, and each
   * execution reads the table again.
   */
  public fun selectAll(): Query<UserDb>

  /**
   * The mapper receives every column in table order.
   */
  public fun <T : Any> selectAll(mapper: (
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
  ) -> T): Query<T>

  /**
   * With executeAsOneOrNull an absent id gives null, while executeAsOne throws in that case.
   */
  public fun selectById(id: String): Query<UserDb>

  /**
   * The T : Any bound stops the mapper from returning null, so a missing value has to be
   * represented inside T itself.
   */
  public fun <T : Any> selectById(id: String, mapper: (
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
  ) -> T): Query<T>

  /**
   * Every column is written from this one UserDb, and the method returns nothing, so the caller
   * has to supply the id.
   */
  public fun insert(userDb: UserDb)

  /**
   * A DELETE that matches no row leaves the table as it was and is not an error.
   */
  public fun removeById(id: String)

  /**
   * Called inside a transaction block before a series of inserts, the clear and the refill commit
   * together or not at all.
   */
  public fun removeAll()

  /**
   * The argument is nullable to match the nullable accountId column that the mappers receive.
   */
  public fun selectAllByAccountId(accountId: String?): Query<UserDb>

  /**
   * Takes the same mapper as selectAll.
   */
  public fun <T : Any> selectAllByAccountId(accountId: String?, mapper: (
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
  ) -> T): Query<T>

  /**
   * Deletes only the rows for this accountId; rows of other accounts stay as they are.
   */
  public fun removeAllByAccountId(accountId: String?)

  /**
   * Takes no argument, so the caller cannot change which users count as active.
   */
  public fun selectUserByIsActive(): Query<UserDb>

  /**
   * This mapper repeats the selectAll parameter list. Lambda parameters bind by position, so a
   * lambda that swaps status and userStatus still compiles, but each value arrives under the other
   * name.
   */
  public fun <T : Any> selectUserByIsActive(mapper: (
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
  ) -> T): Query<T>
}
