/*
 * Serializable account record holding optional company and country keys plus a full name, all null
 * by default.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.user.FullName
import kotlinx.serialization.Serializable

@Serializable
class AccountDetail (
    var companyKey: Long? = null,

    var countryKey: Long? = null,

    var fullName: FullName? = null
) : BaseEntity()
