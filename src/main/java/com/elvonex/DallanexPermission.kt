package com.elvonex

import com.dallanex.kastlesdk.permission.KSPermission

/**
 * A permission that the SDK asked for, as the module reports it to JS: the Android permission,
 * its status code, its text and whether the SDK cannot work without it.
 */
data class DallanexPermission(
  val permission: String?,
  val status: Int,
  val description: String?,
  val isMandatory: Boolean
) {
  companion object {
    fun from(permission: KSPermission?): DallanexPermission? =
      permission?.let { DallanexPermission(it.permission, it.status, it.description, it.isMandatoryPermission) }
  }
}
