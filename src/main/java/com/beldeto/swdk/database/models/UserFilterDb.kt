/*
 * Holds a set of user filter and ordering values as one row keyed by a non-null id. The list
 * fields are kept as plain strings, and isVirtualCredential is a String rather than a Boolean. As
 * a data class, two filters are equal only when all eleven values match.
 */
package com.beldeto.swdk.database.models

data class UserFilterDb(
  val id: String,
  val userName: String?,
  val companyId: Long?,
  val statuses: String?,
  val roles: String?,
  val userStatuses: String?,
  val isVirtualCredential: String?,
  val orderBy: String?,
  val orderFilter: String?,
  val start: Int?,
  val limitFilter: Int?
) {
  /**
   * Prints one property per line, for example start: null when no start is set.
   */
  override fun toString(): String = """
  |UserFilterDb [
  |  id: $id
  |  userName: $userName
  |  companyId: $companyId
  |  statuses: $statuses
  |  roles: $roles
  |  userStatuses: $userStatuses
  |  isVirtualCredential: $isVirtualCredential
  |  orderBy: $orderBy
  |  orderFilter: $orderFilter
  |  start: $start
  |  limitFilter: $limitFilter
  |]
  """.trimMargin()
}
