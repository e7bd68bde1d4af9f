/*
 * Holds an optional reason and linked Apple access user id; toString prints both, showing null for
 * unset values.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.credential.enums.Reason

class AppleWalletInformation : BaseEntity() {
    var reason: Reason? = null
    var appleAccessUserIdLinked: String? = null

    override fun toString(): String = "reason: $reason, userIdLinked: $appleAccessUserIdLinked"
}
