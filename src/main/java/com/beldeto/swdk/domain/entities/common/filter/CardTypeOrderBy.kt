/*
 * Card type sort key; Id supplies CARD_TYPE_KEY as the attribute to sort by.
 */
package com.beldeto.swdk.domain.entities.common.filter

enum class CardTypeOrderBy : FilterOrderBy {
    Id {
        override val value get() = "CARD_TYPE_KEY"
    }
}
