/*
 * Two-factor data: a nullable account ID and organization IDs, empty by default.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.base.BaseEntity

class TwoFaInfo : BaseEntity() {
    var accountId: String? = null
    var orgIds: List<String> = emptyList()
}
