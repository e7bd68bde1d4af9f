/*
 * User sort key; Id supplies the USER_KEY attribute for FilterData ordering.
 */
package com.beldeto.swdk.domain.entities.common.filter

enum class UserOrderBy : FilterOrderBy {
    Id {
        override val value get() = "USER_KEY"
    }
}
